/*
 * ODFeedRepo is a singleton that turns the on-demand features and feeds of a Startup config into
 * live feeds and keeps each feed's ODItem list indexed by feed, by feature and by station. It
 * keeps each index both in arrival order and sorted newest first. init keeps only ON_DEMAND
 * features, creates the LiveData holders and maps, builds every feed with createFeed, and splits
 * each station's feeds into startup and deferred groups. Each successful refresh runs through
 * generateFeaturePodcastMap and then generateFeatureSortedPodcastMap, which replace that feed's
 * list and rebuild the feature lists, the all-items list and latestPodcast. clearDown stops every
 * feed and empties this state.
 */
package com.renvolia.templateapp.core.od

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.renvolia.templateapp.core.startup.Startup
import app.download.DownloadManager
import com.renvolia.framework.feed.FeedConfig
import com.renvolia.framework.feed.FeedItem
import com.renvolia.framework.feed.FeedKey
import com.renvolia.framework.feed.FeedOptions
import com.renvolia.framework.feed.FeedSource
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch
import logging.Logger
import app.resource.ResourceMapLoader
import app.content.replaceUrlTokens
import java.net.MalformedURLException
import java.net.URL

object ODFeedRepo {
    /**
     * Filled by init with only the ON_DEMAND features; getODItemsForStation walks these features
     * to find a station's items.
     */
    private val featuresByStationId: HashMap<String, MutableList<Startup.Station.Feature>> = hashMapOf()
    private val feedsByStationId: HashMap<String, ArrayList<ODFeed>> = hashMapOf()
    /**
     * These two lists split the station's feeds, which feedsByStationId holds in full, by the
     * numFeedsToLoadAtStartup test in init.
     */
    private val startupFeedsByStationId: HashMap<String, ArrayList<ODFeed>> = hashMapOf()
    private val startupDeferredFeedsByStationId: HashMap<String, ArrayList<ODFeed>> = hashMapOf()
    /**
     * Rebuilt from scratch on every sorted update, so it always reflects the current sorted feed
     * holders rather than accumulating.
     */
    private var allPodcastsSorted: MutableList<ODItem> = mutableListOf()
    private val feedSortedPodcastMap: HashMap<String, MutableLiveData<List<ODItem>?>> =
        hashMapOf()
    private val featureSortedPodcastMap: HashMap<String, MutableLiveData<List<ODItem>?>> =
        hashMapOf()
    /**
     * The outer key is the feature id and the inner key the feed id, as the generate methods write
     * them; hasOdItemsFor reads this map.
     */
    private val featureFeedSortedPodcastMap: HashMap<String, HashMap<String, List<ODItem>>> =
        hashMapOf()
    private val feedPodcastMap: HashMap<String, MutableLiveData<List<ODItem>?>> =
        hashMapOf()
    private val featurePodcastMap: HashMap<String, MutableLiveData<List<ODItem>?>> =
        hashMapOf()
    private val featureFeedPodcastMap: HashMap<String, HashMap<String, List<ODItem>>> =
        hashMapOf()

    private val latestPodcast: MutableLiveData<ODItem?> = MutableLiveData()

    @Synchronized
    private fun generateFeaturePodcastMap(
        featureId: String,
        feedId: String,
        items: List<ODItem>
    ) {
        // A feed with no holder, for example after clearDown drops the holders, is skipped here.
        // setValue is used, which needs the main thread.
        feedPodcastMap[feedId]?.value = items.toMutableList()
        // Storing the list per feed id means a refresh replaces that feed's earlier items instead
        // of appending them.
        featureFeedPodcastMap[featureId]?.let {
            it[feedId] = items
        } ?: kotlin.run {
            featureFeedPodcastMap[featureId] = hashMapOf(feedId to items)
        }
        // Concatenation follows HashMap order, not feed order: feeds of 2 and 3 items give 5 items
        // in no set sequence.
        val feedPodcasts =
            featureFeedPodcastMap[featureId]?.values?.flatten() ?: emptyList()
        featurePodcastMap[featureId]?.let {
            // postValue delivers later on the main thread, and back-to-back posts may arrive as
            // only the last one.
            it.postValue(feedPodcasts)
        } ?: kotlin.run {
            // A feature that init did not set up gets its LiveData when a feed of it first loads.
            featurePodcastMap[featureId] = MutableLiveData(feedPodcasts)
        }
    }

    @Synchronized
    private fun generateFeatureSortedPodcastMap(
        featureId: String,
        feedId: String,
        items: List<ODItem>
    ) {
        // Stable descending sort: timestamps 100, 300, 200 come out as 300, 200, 100, and equal
        // timestamps keep their input order.
        val feedPodcasts = items.sortedByDescending { it.publishDateMs }
        feedSortedPodcastMap[feedId]?.value = feedPodcasts.toMutableList()
        featureFeedSortedPodcastMap[featureId]?.let {
            it[feedId] = feedPodcasts
        } ?: kotlin.run {
            featureFeedSortedPodcastMap[featureId] = hashMapOf(feedId to feedPodcasts)
        }
        // Each feed list is sorted, but joining them is not, so the merged feature list is sorted
        // again.
        val featurePodcasts = featureFeedSortedPodcastMap[featureId]?.values?.flatten()
            ?.sortedByDescending { it.publishDateMs } ?: emptyList()
        featureSortedPodcastMap[featureId]?.let {
            it.postValue(featurePodcasts)
        } ?: kotlin.run {
            featureSortedPodcastMap[featureId] = MutableLiveData(featurePodcasts)
        }

        // update all pods
        val tmpPods = mutableListOf<ODItem>()
        feedSortedPodcastMap.entries.forEach { entry ->
            tmpPods.addAll(entry.value.value ?: emptyList())
        }
        tmpPods.sortByDescending { it.publishDateMs }
        allPodcastsSorted = tmpPods
        // With no items anywhere, latestPodcast keeps its previous value instead of being cleared.
        if (allPodcastsSorted.isNotEmpty()) {
            latestPodcast.value = allPodcastsSorted[0]
        }
    }

    private fun getFeatures(station: Startup.Station): List<Startup.Station.Feature> {
        // A station with null features gives an empty list.
        return station.features?.let { features ->
            arrayListOf(
                *features.filter { feature ->
                    feature.type == Startup.FeatureType.ON_DEMAND
                }.toTypedArray()
            )
        } ?: arrayListOf()
    }

    fun clearDown() {
        featuresByStationId.entries.forEach { f ->
            f.value.clear()
        }
        // stopFeed is called on every feed in all three maps. Each feed sits in the full list and
        // in one split list.
        feedsByStationId.entries.forEach { f ->
            for (feed in f.value) {
                feed.stopFeed()
            }
            f.value.clear()
        }
        startupFeedsByStationId.entries.forEach { f ->
            for (feed in f.value) {
                feed.stopFeed()
            }
            f.value.clear()
        }
        startupDeferredFeedsByStationId.entries.forEach { f ->
            for (feed in f.value) {
                feed.stopFeed()
            }
            f.value.clear()
        }
        // Clearing the values view removes the map entries themselves, so feed holders are dropped
        // and the generate methods skip those feeds until init runs again.
        feedPodcastMap.values.clear()
        featureFeedPodcastMap.entries.forEach { ff ->
            ff.value.values.clear()
        }
        // Feature holders stay registered and are set to null, so current observers see the reset;
        // this must run on the main thread.
        featurePodcastMap.entries.forEach { f ->
            f.value.value = null
        }
        feedSortedPodcastMap.values.clear()
        featureFeedSortedPodcastMap.entries.forEach { ff ->
            ff.value.values.clear()
        }
        featureSortedPodcastMap.entries.forEach { f ->
            f.value.value = null
        }
        latestPodcast.value = null
        allPodcastsSorted.clear()
    }

    fun createFeed(
        station: Startup.Station,
        feature: Startup.Station.Feature,
        feed: Startup.Station.Feed
    ): ODFeed? {
        val stationId = station.stationId
        val featureId = feature.id
        val feedId = feed.id
        // Without all three ids no FeedKey can be built, so no feed is created.
        if (featureId == null || feedId == null || stationId == null) return null
        val featureTitle = feature.title
        val feedTitle = feed.title
        var feedUrl = feed.url ?: return null
        // On a malformed URL, the raw string is used without tokens and the failure is logged.
        feedUrl = try {
            URL(feedUrl).replaceUrlTokens()
        } catch (e: MalformedURLException) {
            Logger.exception(
                this@ODFeedRepo,
                e,
                "Could not apply dynamic url parameters"
            )
            feedUrl
        }
        val feedKey = FeedKey(stationId, featureId, feedId)
        val feedConfig = FeedConfig(
            "$featureTitle : $feedTitle ODFeed",
            feedUrl,
            feedKey.priority ?: -1
        )
        val feedWrapper = FeedSource(feedConfig)
        // The bundled resource is null when the map is not loaded or has no entry for this key.
        val r = ResourceMapLoader.resourceMap?.get(feedKey.resourceKey)
        val resourceEntry = FeedOptions(feedSource = feedWrapper, bundledResource = r)
        val f = ODFeed(station, feature, feed, resourceEntry)
        // The collector runs on the main dispatcher, so the generate methods' setValue calls are
        // on the main thread. The scope is not bound to any lifecycle, and the loop ends only when
        // the subscription closes.
        CoroutineScope(Dispatchers.Main).launch {
            f.openSubscription().consumeEach { it: FeedItem<MutableList<ODItem>> ->
                feed.failed = true != it.success
                if (true == it.success) {
                    Logger.info(
                        this@launch,
                        "$featureTitle : $feedTitle ODFeed refreshed successfully"
                    )
                    // A success with null items leaves stored lists untouched, while an empty list
                    // replaces them with nothing.
                    val feedItems = it.items?.toList()
                    feedItems?.let {
                        Logger.debug(
                            feedItems,
                            "num of items : ${feedItems.size}"
                        )
                        feedItems.forEach { item ->
                            DownloadManager.addContent(item)
                        }
                        // The unsorted index is updated before the sorted one; both receive the
                        // same list.
                        generateFeaturePodcastMap(featureId, feedId, feedItems)
                        generateFeatureSortedPodcastMap(featureId, feedId, feedItems)
                    }
                } else {
                    it.error?.let { error ->
                        Logger.error(
                            error, error,
                            "Problem loading $featureTitle : $feedTitle ODFeed"
                        )
                    } ?: kotlin.run {
                        Logger.warn(
                            this@launch,
                            "Problem loading $featureTitle : $feedTitle ODFeed"
                        )
                    }
                }
            }
        }
        return f
    }

    /**
     * Returns the internal list, which clearDown later empties in place; null for a station init
     * never saw.
     */
    fun getFeaturesForStation(stationId: String): List<Startup.Station.Feature>? {
        return featuresByStationId[stationId]
    }

    fun getFeedsForStation(stationId: String): List<ODFeed>? {
        return feedsByStationId[stationId]
    }

    /**
     * Joins every feed's unsorted list, skipping holders with no value yet.
     */
    fun getODItems(): List<ODItem> {
        val odItems = mutableListOf<ODItem>()
        feedPodcastMap.entries.forEach { f ->
            odItems.addAll(f.value.value ?: emptyList())
        }
        return odItems
    }

    fun getODItemsForFeature(featureId: String): List<ODItem> {
        return featurePodcastMap[featureId]?.value ?: emptyList()
    }

    fun getODItemsForFeed(feedId: String): MutableLiveData<List<ODItem>?>? {
        return feedPodcastMap[feedId]
    }

    fun getODItemsForId(featureId: String, feedId: String): List<ODItem>? {
        // Null when the feature or that feed has no stored list.
        return featureFeedPodcastMap[featureId]?.get(feedId)
    }

    fun getODItemsForStation(stationId: String): List<ODItem> {
        val odItems = mutableListOf<ODItem>()
        // Items come in feature order; within a feature, feeds follow HashMap order.
        featuresByStationId[stationId]?.forEach {
            featureFeedPodcastMap[it.id]?.entries?.forEach { e ->
                odItems += e.value
            }
        }
        return odItems
    }

    fun getSortedODItemsForFeature(featureId: String): List<ODItem> {
        return featureSortedPodcastMap[featureId]?.value ?: emptyList()
    }

    fun getStartupDeferredFeedsForStation(stationId: String): List<ODFeed>? {
        return startupDeferredFeedsByStationId[stationId]
    }

    fun getStartupFeedsForStation(stationId: String): List<ODFeed>? {
        return startupFeedsByStationId[stationId]
    }

    fun hasOdItemsFor(featureId: String): Boolean {
        // False for an unknown feature, or when all its feeds have loaded only empty lists.
        return featureFeedSortedPodcastMap[featureId]?.any { i -> i.value.isNotEmpty() } == true
    }

    /**
     * State from an earlier call is not cleared: holders are replaced per key, and observers on
     * the old holders stop getting updates.
     */
    fun init(startup: Startup) {
        Logger.debug(this, "init")
        startup.stations?.let { stations ->
            if (stations.isNotEmpty()) {
                stations.forEach { station ->
                    station.stationId?.let { id ->
                        // Podcast Features
                        val features = getFeatures(station)
                        featuresByStationId[id] = features.toMutableList()
                        // Podcast Feeds
                        val stationFeeds = arrayListOf<ODFeed>()
                        val startupFeeds = arrayListOf<ODFeed>()
                        val startupDeferredFeeds = arrayListOf<ODFeed>()
                        for (feature in features) {
                            // This id is the feature id, used for the feature-level LiveData
                            // holders.
                            feature.id?.let { fid ->
                                // create feature podcast live data
                                featureSortedPodcastMap[fid] = MutableLiveData()
                                featurePodcastMap[fid] = MutableLiveData()
                            }
                            feature.feeds?.let { feeds ->
                                feeds.forEach { feed ->
                                    feed.id?.let { fid ->
                                        // create feature feed podcasts maps
                                        featureFeedSortedPodcastMap[fid] = hashMapOf()
                                        featureFeedPodcastMap[fid] = hashMapOf()
                                        // create feed podcast live data
                                        feedSortedPodcastMap[fid] = MutableLiveData()
                                        feedPodcastMap[fid] = MutableLiveData()
                                    }
                                    // createFeed still runs when the feed id is null, but it then
                                    // returns null, so nothing is added.
                                    val f = createFeed(station, feature, feed)
                                    f?.let {
                                        stationFeeds.add(it)
                                        // stationFeeds already holds this feed and counts every
                                        // feed of the station so far, across all its features.
                                        // With numFeedsToLoadAtStartup = 2, the first two feeds
                                        // (sizes 1 and 2) load at startup and the third (size 3)
                                        // onwards is deferred.
                                        if (stationFeeds.size > feature.numFeedsToLoadAtStartup) {
                                            startupDeferredFeeds.add(it)
                                        } else {
                                            startupFeeds.add(it)
                                        }
                                    }
                                }
                            }
                        }
                        feedsByStationId[id] = stationFeeds
                        startupFeedsByStationId[id] = startupFeeds
                        startupDeferredFeedsByStationId[id] = startupDeferredFeeds
                    }
                }
            }
        }
    }

    fun startObservingLatestPodcast(observer: Observer<ODItem?>) {
        // observeForever keeps the observer until stopObservingLatestPodcast is given the same
        // instance.
        latestPodcast.observeForever(observer)
    }

    fun startObservingODForFeature(
        observer: Observer<List<ODItem>?>,
        featureId: String
    ) {
        // Does nothing when the feature has no holder yet, and the observer is not attached later.
        featurePodcastMap[featureId]?.observeForever(observer)
    }

    fun startObservingSortedODForFeature(
        observer: Observer<List<ODItem>?>,
        featureId: String
    ) {
        featureSortedPodcastMap[featureId]?.observeForever(observer)
    }

    fun stopObservingLatestPodcast(observer: Observer<ODItem?>) {
        latestPodcast.removeObserver(observer)
    }

    fun stopObservingODForFeature(
        observer: Observer<List<ODItem>?>,
        featureId: String
    ) {
        featurePodcastMap[featureId]?.removeObserver(observer)
    }

    fun stopObservingSortedODForFeature(
        observer: Observer<List<ODItem>?>,
        featureId: String
    ) {
        featureSortedPodcastMap[featureId]?.removeObserver(observer)
    }

    fun getLatestPodcast(): ODItem? {
        // Reads the current value only; it is null before any sorted update and after clearDown.
        return latestPodcast.value
    }

}
