package com.renvolia.templateapp.core.social

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.content.replaceUrlTokens
import com.renvolia.framework.feed.FeedConfig
import com.renvolia.framework.feed.FeedOptions
import com.renvolia.framework.feed.FeedSource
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
 * Holds each station's social features (the feature's url is the feed) and their posts. A feed
 * that fails keeps the posts it last gave.
 */
object SocialFeedRepo {

    private val feeds = StationFeedLists<SocialFeed>()
    private val featureItems = hashMapOf<String, MutableLiveData<List<SocialItem>>>()

    fun init(startup: Startup) {
        startup.stations?.forEach { station ->
            val stationId = station.stationId ?: return@forEach
            station.getFeatureByType(Startup.FeatureType.SOCIAL).forEach { feature ->
                feature.id?.let { featureItems.getOrPut(it) { MutableLiveData() } }
                createFeed(station, feature)?.let { feeds.add(stationId, feature, it) }
            }
        }
    }

    fun clearDown() {
        feeds.clear()
        featureItems.values.forEach { it.value = emptyList() }
    }

    fun createFeed(station: Startup.Station, feature: Startup.Station.Feature): SocialFeed? {
        val featureId = feature.id ?: return null
        val url = feature.url ?: return null
        val name = "${feature.title} SocialFeed"
        val liveUrl = try {
            URL(url).replaceUrlTokens()
        } catch (e: MalformedURLException) {
            Logger.exception(this, e, "Could not apply dynamic url parameters")
            url
        }
        val socialFeed = SocialFeed(station, feature, FeedOptions(FeedSource(FeedConfig(name, liveUrl))))
        CoroutineScope(Dispatchers.Main).launch {
            socialFeed.openSubscription().consumeEach {
                val items = it.items
                if (it.success == true && items != null) {
                    Logger.info(this@SocialFeedRepo, "$name refreshed successfully")
                    featureItems.getOrPut(featureId) { MutableLiveData() }.value =
                        items.sortedByDescending { item -> item.publishTime ?: 0L }
                } else {
                    Logger.error(this@SocialFeedRepo, it.error, "Problem loading $name")
                }
            }
        }
        return socialFeed
    }

    fun getFeedsForStation(stationId: String): List<SocialFeed>? = feeds.forStation(stationId)

    fun getSocialItemsForFeature(featureId: String): List<SocialItem> = featureItems[featureId]?.value ?: emptyList()

    fun getObservableSocialItemsForFeature(featureId: String): MutableLiveData<List<SocialItem>> =
        featureItems.getOrPut(featureId) { MutableLiveData() }

    fun startObservingSocialItemsForFeature(observer: Observer<in List<SocialItem>>, featureId: String) {
        getObservableSocialItemsForFeature(featureId).observeForever(observer)
    }

    fun stopObservingSocialItemsForFeature(observer: Observer<in List<SocialItem>>, featureId: String) {
        featureItems[featureId]?.removeObserver(observer)
    }
}
