/*
 * Wraps each parsed item with its feed and feature into a caller-owned list; inserting at index 0
 * stores items reported A, B, C as C, B, A.
 */
package com.renvolia.templateapp.core.youtube

import com.renvolia.templateapp.core.startup.Startup

class ContentHandler(
    val items: ArrayList<YouTubeItem>,
    private val feed: Startup.Station.Feed,
    private val feature: Startup.Station.Feature
) : YouTubeItemHandler() {
    override fun onNewYouTubeItemCreated(item: ItemData) {
        items.add(0, YouTubeItem(item, feed, feature))
    }
}
