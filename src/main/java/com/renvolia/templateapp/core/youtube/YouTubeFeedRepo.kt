/*
 * init walks every station's YOUTUBE features, makes LiveData for each feature id and feed id, and
 * builds one YouTubeFeed per feed. Each feed's results are then read in a main-thread coroutine: a
 * success sorts the videos and hands them to setItems, which updates that feed's LiveData and
 * rebuilds the merged list of its feature. The getters and observers read from these LiveData, and
 * clearDown empties them without dropping them.
 */
package com.renvolia.templateapp.core.youtube

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.content.replaceUrlTokens
import com.renvolia.framework.feed.FeedConfig
import com.renvolia.templateapp.core.StationFeedLists
import com.renvolia.templateapp.core.startup.Startup
import java.net.MalformedURLException
import java.net.URL
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch
import logging.Logger

/**
 * Holds the YouTube channel feeds of every station and their videos, newest first, per feed and
 * per feature. A feed that fails keeps the videos it last gave and is marked failed.
 */
object YouTubeFeedRepo {

    /**
     * Feeds are grouped by station id, so a station without a stationId gets none.
     */
    private val feeds = StationFeedLists<YouTubeFeed>()
    private val feedItems = hashMapOf<String, MutableLiveData<List<YouTubeItem>>>()
    /**
     * Maps featureId to feedId to that feed's latest sorted items, the source setItems merges
     * from.
     */
    private val featureFeedItems = hashMapOf<String, HashMap<String, List<YouTubeItem>>>()
    private val featureItems = hashMapOf<String, MutableLiveData<List<YouTubeItem>>>()

    fun init(startup: Startup) {
        startup.stations?.forEach { station ->
            val stationId = station.stationId ?: return@forEach
            station.getFeatureByType(Startup.FeatureType.YOUTUBE).forEach { feature ->
                feature.id?.let { featureItems.getOrPut(it) { MutableLiveData() } }
                feature.feeds?.forEach { feed ->
                    feed.id?.let { feedItems.getOrPut(it) { MutableLiveData() } }
                    // createFeed returns null when the feature id, feed id or URL is missing, and
                    // that feed is skipped.
                    createFeed(station, feature, feed)?.let { feeds.add(stationId, feature, it) }
                }
            }
        }
    }

    /**
     * The LiveData objects stay in place and only get empty lists, so observers added with
     * observeForever stay attached.
     */
    fun clearDown() {
        feeds.clear()
        // setValue must run on the main thread, so clearDown must be called there.
        feedItems.values.forEach { it.value = emptyList() }
        featureFeedItems.clear()
        featureItems.values.forEach { it.value = emptyList() }
    }

    fun createFeed(station: Startup.Station, feature: Startup.Station.Feature, feed: Startup.Station.Feed): YouTubeFeed? {
        val featureId = feature.id ?: return null
        val feedId = feed.id ?: return null
        val url = feed.url ?: return null
        val name = "${feature.title} : ${feed.title} YouTubeFeed"
        // When the text is not a valid URL, the error is logged and the raw string is used
        // unchanged.
        val liveUrl = try {
            URL(url).replaceUrlTokens()
        } catch (e: MalformedURLException) {
            Logger.exception(this, e, "Could not apply dynamic url parameters")
            url
        }
        val youTubeFeed = YouTubeFeed(station, feature, feed, FeedConfig(name, liveUrl))
        // Every result from the feed's subscription arrives on the main thread, which the LiveData
        // setValue in setItems needs.
        CoroutineScope(Dispatchers.Main).launch {
            youTubeFeed.openSubscription().consumeEach {
                // The flag follows only the latest result: a failure after a success sets it, and
                // the next success clears it.
                feed.failed = it.success != true
                val items = it.items
                // On a failure nothing is replaced, so the feed's last videos stay shown.
                if (it.success == true && items != null) {
                    Logger.info(this@YouTubeFeedRepo, "$name refreshed successfully")
                    // The sort compares the publishedAt strings, which matches time order for ISO
                    // 8601 times written in one zone; a missing date sorts last.
                    setItems(featureId, feedId, items.sortedByDescending { item -> item.item.publishedAt ?: "" })
                } else {
                    Logger.error(this@YouTubeFeedRepo, it.error, "Problem loading $name")
                }
            }
        }
        return youTubeFeed
    }

    /**
     * Serialises changes to the two maps; the coroutines in createFeed already call this on the
     * main thread.
     */
    @Synchronized
    private fun setItems(featureId: String, feedId: String, items: List<YouTubeItem>) {
        feedItems.getOrPut(feedId) { MutableLiveData() }.value = items
        val byFeed = featureFeedItems.getOrPut(featureId) { hashMapOf() }
        byFeed[feedId] = items
        // Rebuilt from every feed's latest items: feed A with videos at 10:00 and 08:00 and feed B
        // with one at 09:00 give 10:00, 09:00, 08:00.
        featureItems.getOrPut(featureId) { MutableLiveData() }.value =
            byFeed.values.flatten().sortedByDescending { it.item.publishedAt ?: "" }
    }

    fun getStartupFeedsForStation(stationId: String): List<YouTubeFeed>? = feeds.startupForStation(stationId)

    fun getStartupDeferredFeedsForStation(stationId: String): List<YouTubeFeed>? = feeds.deferredForStation(stationId)

    /**
     * Every video of every feed, with feeds in HashMap order and no removal of duplicates.
     */
    fun getYouTubeItems(): List<YouTubeItem> = feedItems.values.flatMap { it.value ?: emptyList() }

    fun getSortedYouTubeItemsFor(feedId: String): MutableLiveData<List<YouTubeItem>>? = feedItems[feedId]

    /**
     * A null or unknown feedId gives null.
     */
    fun getYouTubeItemFor(feedId: String?, itemId: String?): YouTubeItem? =
        feedItems[feedId]?.value?.firstOrNull { it.id == itemId }

    fun getSortedYouTubeItemsForFeature(featureId: String): List<YouTubeItem> =
        featureItems[featureId]?.value ?: emptyList()

    /**
     * getOrPut lets observing start before init creates the feature; the observer stays until it
     * is removed with the same featureId.
     */
    fun startObservingSortedYouTubeItemsForFeature(observer: Observer<in List<YouTubeItem>>, featureId: String) {
        featureItems.getOrPut(featureId) { MutableLiveData() }.observeForever(observer)
    }

    fun stopObservingSortedYouTubeItemsForFeature(observer: Observer<in List<YouTubeItem>>, featureId: String) {
        // Does nothing for a featureId that has no LiveData.
        featureItems[featureId]?.removeObserver(observer)
    }
}

/**
 * The video id of a YouTube watch, short or embed link; null for any other link.
 */
fun extractYouTubeVideoId(url: String): String? =
    Regex("(?:youtube\\.com/(?:watch\\?(?:.*&)?v=|embed/)|youtu\\.be/)([A-Za-z0-9_-]{11})").find(url)?.groupValues?.get(1)
