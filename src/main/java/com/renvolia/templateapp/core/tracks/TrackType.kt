/*
 * Gson-filled fields shared by feed tracks, with lookups into the item's contact links. sources is
 * @Transient, so Gson skips it and each instance starts with an empty map.
 */
package com.renvolia.templateapp.core.tracks

import app.player2.SourceRegistry
import player.PlayerEventType
import player.PlaylistSource

/**
 * A played item of the tracks feed: a song, or a "spot" (an advert) with contact links.
 */
open class TrackType : SourceRegistry {
    @Transient override val sources = mutableMapOf<PlayerEventType, MutableList<PlaylistSource>>()
    enum class LinkType { WEB, TEL, SMS, EMAIL }

    class Link {
        var type: LinkType? = null
        var url: String? = null
        var description: String? = null
    }

    override var title: String? = null
    var artist: String? = null
    override var imageUrl: String? = null
    var type: String? = null
    var links: List<Link>? = null

    /**
     * The first link of that type wins; the result is null when links is null or no link matches.
     */
    fun getLinkDescriptionForType(type: LinkType): String? = links?.firstOrNull { it.type == type }?.description

    fun getLinkUrlForType(type: LinkType): String? = links?.firstOrNull { it.type == type }?.url
}
