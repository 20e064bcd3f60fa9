package com.renvolia.templateapp.core.youtube

import com.renvolia.templateapp.core.startup.Startup

/**
 * One video of a station's YouTube channel feed.
 */
class YouTubeItem(
    val item: ItemData,
    val feed: Startup.Station.Feed,
    val feature: Startup.Station.Feature
) {
    val id: String? get() = item.videoId
    val title: String? get() = item.title
    val videoId: String? get() = item.videoId
}

/**
 * The fields read from one <entry> of a YouTube channel's Atom feed.
 */
class ItemData {
    var videoId: String? = null
    var title: String? = null
    var description: String? = null
    var thumbnailUrl: String? = null

    /** ISO 8601, as in <published>. */
    var publishedAt: String? = null

    val date: String? get() = publishedAt
}
