/*
 * Holds one process-wide tracks feed helper, built by init from a station feature's URL, and
 * forwards every observe, query and reset call to it. Every accessor goes through the nullable
 * helper, so before init, or when the feature has no URL, observers are not registered, getters
 * return null and list getters return empty lists. init has to run before observers are attached
 * for them to receive anything.
 */
package com.renvolia.templateapp.core.tracks

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.renvolia.templateapp.core.startup.Startup
import logging.Logger
import player.PlayerHolder
import com.renvolia.framework.feed.FeedConfig
import com.renvolia.framework.feed.FeedSource
import app.feed.BaseTracksFeed
import app.feed.TracksFeedHelper
import player.PlayerController
import app.content.replaceUrlTokens
import java.net.MalformedURLException
import java.net.URL

/**
 * Singleton holding nowplaying data, provides ways for
 * external classes to access it
 */
object TracksFeedRepo {

    /**
     * Null until init sees a feature URL; each later init with a URL replaces it with a new
     * helper.
     */
    private var helper: TracksFeedHelper<TracksResponse, NowPlaying>? = null
    /**
     * One shared listener instance, passed again on every call to
     * trackPreviewDidStartWhileStationWasPlaying.
     */
    private val trackPreviewCompleteListener = TrackPreviewCompleteListener()

    fun init(
        tracksFeature: Startup.Station.Feature,
        player: PlayerController,
        cacheEnabled: Boolean
    ) {
        Logger.log(this, "init")

        // A null url skips everything below, leaving whatever helper already exists, or none, in
        // place.
        tracksFeature.url?.let {
            var dynamicUrl = it
            // apply dynamic url tokens
            try {
                // If the URL can't be parsed, the exception is only logged and dynamicUrl keeps
                // the raw string, so the feed still starts without token replacement.
                dynamicUrl = URL(it).replaceUrlTokens()
            } catch (e: MalformedURLException) {
                Logger.logException(this, e, "Could not apply dynamic url parameters")
            }
            // build the feed config
            val feedData = FeedConfig("TracksFeed", dynamicUrl)

            helper = TracksFeedHelper()
            // The helper receives the metadata-sync flag, the player, a factory carrying the cache
            // flag, and a source built from the config named TracksFeed with the processed URL.
            helper?.start(tracksFeature.enableMetadataSync, player, TATracksFeedFactory(cacheEnabled), FeedSource(feedData))
        }
    }

    fun startObservingCurrentNowPlaying(observer: Observer<in NowPlaying>) {
        helper?.observeCurrentTrack(observer)
    }

    fun startObservingRecentlyPlayedList(observer: Observer<in List<NowPlaying>>) {
        helper?.observeRecentTracks(observer)
    }

    fun startObservingRecentlyPlayedPlusNowPlayingList(observer: Observer<in List<NowPlaying>>) {
        // The "recently played plus now playing" list maps to the helper's upcoming-tracks data,
        // here and in the matching stop and get methods.
        helper?.observeUpcomingTracks(observer)
    }

    fun stopObservingCurrentNowPlaying(observer: Observer<in NowPlaying>) {
        helper?.removeCurrentTrackObserver(observer)
    }

    fun stopObservingRecentlyPlayedList(observer: Observer<in List<NowPlaying>>) {
        helper?.removeRecentTracksObserver(observer)
    }

    fun stopObservingRecentlyPlayedPlusNowPlayingList(observer: Observer<in List<NowPlaying>>) {
        helper?.removeUpcomingTracksObserver(observer)
    }

    fun clearDown() {
        helper?.reset()
    }

    fun getCurrentNowPlaying(): NowPlaying? {
        return helper?.getCurrentTrack()
    }

    val currentNowPlaying: NowPlaying? @JvmName("currentNowPlaying") get() = getCurrentNowPlaying()

    fun getFeed(): BaseTracksFeed<TracksResponse>? {
        return helper?.getFeedConnector()
    }

    fun getRecentlyPlayedList(): List<NowPlaying> {
        // Returns an empty list, not null, when no helper exists.
        return helper?.getRecentTracks() ?: listOf()
    }

    fun getRecentlyPlayedObservableList(): LiveData<List<NowPlaying>>? {
        return helper?.getRecentTracksData()
    }

    fun getRecentlyPlayedPlusNowPlayingList(): List<NowPlaying> {
        return helper?.getUpcomingTracks() ?: listOf()
    }

    /**
     * Hands out the helper's mutable LiveData, so callers can also post values into it.
     */
    fun getRecentlyPlayedPlusNowPlayingObservableList(): MutableLiveData<List<NowPlaying>>? {
        return helper?.getUpcomingTracksData()
    }

    fun startFeedImmediate() {
        helper?.startFeedNow()
    }

    fun trackPreviewDidStartWhileStationWasPlaying() {
        // listen for when the preview ends
        PlayerHolder.addOneTimeCompleteListener(trackPreviewCompleteListener)
    }
}
