/*
 * At init, builds one NewsFeed for each RSS feed of every station, listens to its updates on the
 * main thread and files the items three ways: per feed id, per feature per feed, and per feature
 * merged and sorted. Screens read or observe these LiveData holders by id. clearDown stops the
 * feeds and empties the lists, so init must run again to build new feeds. Searches make one-off
 * feeds that stay out of the station lists.
 */
package com.renvolia.templateapp.core.news

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.content.replaceUrlTokens
import com.renvolia.framework.feed.FeedConfig
import com.renvolia.framework.feed.FeedOptions
import com.renvolia.framework.feed.FeedSource
import com.renvolia.templateapp.core.StationFeedLists
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.startup.StartupFeedRepo
import java.net.MalformedURLException
import java.net.URL
import java.net.URLEncoder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch
import logging.Logger

/**
 * Holds the RSS news feeds of every station and their articles, per feed and per feature (newest
 * first). A feed that fails keeps the articles it last gave and is marked failed.
 */
object NewsFeedRepo {

    /**
     * Also splits each station's feeds into those loaded at startup and those deferred.
     */
    private val feeds = StationFeedLists<NewsFeed>()
    /**
     * Keyed by feed id, search ids included; clearDown empties these holders instead of removing
     * them, so existing observers stay attached.
     */
    private val feedItems = hashMapOf<String, MutableLiveData<List<NewsItem>>>()
    /**
     * Feature id to feed id to that feed's latest items; the merged list is rebuilt from this
     * whenever one feed changes.
     */
    private val featureFeedItems = hashMapOf<String, HashMap<String, List<NewsItem>>>()
    private val featureSortedItems = hashMapOf<String, MutableLiveData<List<NewsItem>>>()
    private val searchFeeds = hashMapOf<String, Startup.Station.Feed>()

    fun init(startup: Startup) {
        startup.stations?.forEach { station ->
            val stationId = station.stationId ?: return@forEach
            station.getFeatureByType(Startup.FeatureType.RSS).forEach { feature ->
                feature.id?.let { featureSortedItems.getOrPut(it) { MutableLiveData() } }
                feature.feeds?.forEach { feed ->
                    feed.id?.let { feedItems.getOrPut(it) { MutableLiveData() } }
                    // A feed lacking a feature id, feed id or url is left out of the station
                    // lists.
                    createFeed(station, feature, feed)?.let { feeds.add(stationId, feature, it) }
                }
            }
        }
    }

    fun clearDown() {
        feeds.clear()
        feedItems.values.forEach { it.value = emptyList() }
        featureFeedItems.clear()
        featureSortedItems.values.forEach { it.value = emptyList() }
    }

    /**
     * A feed that names no id or url gives null. Its results go to the repo's lists as they come.
     */
    fun createFeed(station: Startup.Station, feature: Startup.Station.Feature, feed: Startup.Station.Feed): NewsFeed? {
        val featureId = feature.id ?: return null
        val feedId = feed.id ?: return null
        val url = feed.url ?: return null
        val name = "${feature.title} : ${feed.title} NewsFeed"
        val newsFeed = NewsFeed(station, feature, feed, FeedOptions(FeedSource(FeedConfig(name, liveUrl(url)))))
        // Each feed gets its own main-thread coroutine that runs while the subscription stays
        // open, so LiveData values are set on the main thread, as setValue requires.
        CoroutineScope(Dispatchers.Main).launch {
            newsFeed.openSubscription().consumeEach {
                // The flag is written on every update, so a later success clears it; on failure
                // the lists keep what the feed last gave.
                feed.failed = it.success != true
                val items = it.items
                if (it.success == true && items != null) {
                    Logger.info(this@NewsFeedRepo, "$name refreshed successfully")
                    setItems(featureId, feedId, items)
                } else {
                    Logger.error(this@NewsFeedRepo, it.error, "Problem loading $name")
                }
            }
        }
        return newsFeed
    }

    private fun liveUrl(url: String): String = try {
        URL(url).replaceUrlTokens()
    } catch (e: MalformedURLException) {
        Logger.exception(this, e, "Could not apply dynamic url parameters")
        url
    }

    /**
     * Synchronized so that only one caller at a time rebuilds a feature's map and merged list.
     */
    @Synchronized
    private fun setItems(featureId: String, feedId: String, items: List<NewsItem>) {
        feedItems.getOrPut(feedId) { MutableLiveData() }.value = items
        val byFeed = featureFeedItems.getOrPut(featureId) { hashMapOf() }
        byFeed[feedId] = items
        // Feeds A (items at times 5 and 1) and B (time 3) merge as 5, 3, 1; an update to B
        // replaces only B's entries before the sort runs again.
        featureSortedItems.getOrPut(featureId) { MutableLiveData() }.value =
            byFeed.values.flatten().sortedByDescending { it.item.pubDateMs }
    }

    /**
     * Searches the feature's searchUrl (#QUERY# filled with the query). Gives the search feed, or
     * null without the station or feature; the callback gets the articles, or null on failure.
     */
    fun startNewsSearch(
        stationId: String,
        featureId: String,
        query: String,
        callback: (List<NewsItem>?) -> Unit
    ): Startup.Station.Feed? {
        val station = StartupFeedRepo.getStationWithId(stationId)
        val feature = station?.getFeatureById(featureId)
        val searchUrl = feature?.searchUrl
        if (station == null || feature == null || searchUrl == null) {
            callback(null)
            return null
        }
        val searchFeed = Startup.Station.Feed().apply {
            // The id joins the feature and the query, so repeating a query replaces the earlier
            // entry in searchFeeds and reuses its items holder.
            id = "search:$featureId:$query"
            title = "Search"
            // The query is form-encoded as UTF-8, so "rock & roll" goes in as rock+%26+roll.
            url = searchUrl.replace("#QUERY#", URLEncoder.encode(query, "UTF-8"))
        }
        searchFeeds[searchFeed.id!!] = searchFeed
        val newsFeed = NewsFeed(
            station, feature, searchFeed,
            FeedOptions(FeedSource(FeedConfig("${feature.title} : Search NewsFeed", liveUrl(searchFeed.url!!))))
        )
        CoroutineScope(Dispatchers.Main).launch {
            // A one-off load, not a subscription; a null result marks the search failed and
            // reaches the callback as null, on the main thread.
            val items = newsFeed.load()
            searchFeed.failed = items == null
            items?.let { feedItems.getOrPut(searchFeed.id!!) { MutableLiveData() }.value = it }
            callback(items)
        }
        return searchFeed
    }

    fun getSearchFeed(id: String): Startup.Station.Feed? = searchFeeds[id]

    fun getFeedsForStation(stationId: String): List<NewsFeed>? = feeds.forStation(stationId)

    fun getStartupFeedsForStation(stationId: String): List<NewsFeed>? = feeds.startupForStation(stationId)

    fun getStartupDeferredFeedsForStation(stationId: String): List<NewsFeed>? = feeds.deferredForStation(stationId)

    fun getNewsItems(): List<NewsItem> = feedItems.values.flatMap { it.value ?: emptyList() }

    fun getNewsItemsForFeed(feedId: String): MutableLiveData<List<NewsItem>>? = feedItems[feedId]

    fun getNewsItemForId(feedId: String, articleId: String): NewsItem? =
        feedItems[feedId]?.value?.firstOrNull { it.id == articleId }

    fun getSortedNewsItemsForFeature(featureId: String): List<NewsItem> =
        featureSortedItems[featureId]?.value ?: emptyList()

    fun startObservingSortedNewsItemsForFeature(observer: Observer<in List<NewsItem>>, featureId: String) {
        // observeForever has no lifecycle, so each observer has to be removed through
        // stopObservingSortedNewsItemsForFeature; the holder is created here so observing can
        // start before init.
        featureSortedItems.getOrPut(featureId) { MutableLiveData() }.observeForever(observer)
    }

    fun stopObservingSortedNewsItemsForFeature(observer: Observer<in List<NewsItem>>, featureId: String) {
        featureSortedItems[featureId]?.removeObserver(observer)
    }
}
