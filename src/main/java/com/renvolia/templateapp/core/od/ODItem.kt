package com.renvolia.templateapp.core.od

import com.renvolia.framework.feed.RssItem
import com.renvolia.templateapp.core.startup.Startup
import android.net.Uri
import app.player2.SourceRegistry
import downloadcore.ContentId
import player.MediaItem
import player.PlayerEventType
import player.PlaylistSource

/**
 * One podcast episode of an on-demand (RSS) feed.
 */
open class ODItem(
    val feed: Startup.Station.Feed,
    val feature: Startup.Station.Feature
) : SourceRegistry, ContentId {

    override val sources = mutableMapOf<PlayerEventType, MutableList<PlaylistSource>>()

    var rssItem: RssItem = RssItem()

    var guid: String? = null

    override val title: String? get() = rssItem.title
    val theTitle: String? get() = rssItem.title
    override val description: String? get() = rssItem.description
    val theDescription: String? get() = rssItem.description
    override val imageUrl: String? get() = rssItem.imageUrl ?: feed.thumbnailImageUrl
    val publishDate: String? get() = rssItem.pubDate

    val publishDateMs: Long get() = rssItem.pubDateMs

    override val contentKey: String get() = guid ?: rssItem.enclosureUrl ?: "${feed.id}:${title}"
    override val downloadUrl: String? get() = rssItem.enclosureUrl
    override val downloadImageUrl: String get() = imageUrl ?: ""
    override var downloadFileUri: Uri? = null

    /** The file name a download of this episode is saved under. */
    override val downloadTitle: String
        get() = "${feed.id}_${(guid ?: rssItem.enclosureUrl ?: title).hashCode().toUInt()}.mp3"

    /** The enclosure as a playable item. */
    class ODStream(
        override val mediaUrl: String?,
        override val mimeType: String?,
        private val persistPlaybackPosition: Boolean
    ) : MediaItem {
        override val extras = HashMap<String, Any>()
        override fun shouldPersistPlaybackPosition(): Boolean = persistPlaybackPosition
    }

}
