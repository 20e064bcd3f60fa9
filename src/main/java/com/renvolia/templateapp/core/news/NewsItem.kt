package com.renvolia.templateapp.core.news

import com.renvolia.framework.feed.RssItem
import com.renvolia.templateapp.core.startup.Startup

/**
 * One article of a station's RSS news feed.
 */
class NewsItem(
    val item: RssItem,
    val feed: Startup.Station.Feed,
    val feature: Startup.Station.Feature
) {
    enum class NewsType { TEXT, VIDEO, GALLERY, AUDIO, YOUTUBE }

    val id: String? get() = item.guid ?: item.link
    val title: String? get() = item.title
    val theTitle: String? get() = item.title
    val theDescription: String? get() = item.description
    val theImageUrl: String? get() = item.imageUrl ?: item.gallery.firstOrNull() ?: feed.thumbnailImageUrl
    val imageErrorUrl: String? get() = feed.thumbnailImageUrl

    val newsType: NewsType
        get() {
            val type = item.enclosureType ?: ""
            return when {
                item.link?.contains("youtube.com/") == true || item.link?.contains("youtu.be/") == true -> NewsType.YOUTUBE
                type.startsWith("video/") -> NewsType.VIDEO
                type.startsWith("audio/") -> NewsType.AUDIO
                item.gallery.size > 1 -> NewsType.GALLERY
                else -> NewsType.TEXT
            }
        }
}
