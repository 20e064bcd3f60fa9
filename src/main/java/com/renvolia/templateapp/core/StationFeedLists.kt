package com.renvolia.templateapp.core

import com.renvolia.framework.feed.FeedController
import com.renvolia.templateapp.core.startup.Startup

/**
 * A content repo's feeds per station, split as ODFeedRepo splits them: while a station's count of
 * feeds so far is below the feature's numFeedsToLoadAtStartup the feed loads at startup, the rest
 * are deferred.
 */
class StationFeedLists<F : FeedController<*>> {
    private val all = hashMapOf<String, ArrayList<F>>()
    private val startup = hashMapOf<String, ArrayList<F>>()
    private val deferred = hashMapOf<String, ArrayList<F>>()

    fun add(stationId: String, feature: Startup.Station.Feature, feed: F) {
        val stationFeeds = all.getOrPut(stationId) { arrayListOf() }
        stationFeeds.add(feed)
        if (stationFeeds.size > feature.numFeedsToLoadAtStartup) {
            deferred.getOrPut(stationId) { arrayListOf() }.add(feed)
        } else {
            startup.getOrPut(stationId) { arrayListOf() }.add(feed)
        }
    }

    fun forStation(stationId: String): List<F>? = all[stationId]
    fun startupForStation(stationId: String): List<F>? = startup[stationId]
    fun deferredForStation(stationId: String): List<F>? = deferred[stationId]

    /** Stops every feed and forgets them all. */
    fun clear() {
        all.values.flatten().forEach { it.stopFeed() }
        all.clear()
        startup.clear()
        deferred.clear()
    }
}
