package com.renvolia.templateapp.core.tracks

import app.content.AppContentManager
import app.feed.BaseTracksFeed
import app.feed.TracksFeedFactory
import com.google.gson.Gson
import com.renvolia.framework.feed.CachePolicy
import com.renvolia.framework.feed.FeedConfig
import com.renvolia.framework.feed.FeedItem
import com.renvolia.framework.feed.FeedSource
import com.renvolia.framework.feed.ProviderResult
import player.PlayerHolder

/**
 * Builds the now-playing feed: JSON read into [TracksResponse]. With cacheEnabled the last answer
 * is kept on disk and stands in when the network fails.
 */
class TATracksFeedFactory(private val cacheEnabled: Boolean) : TracksFeedFactory<TracksResponse, NowPlaying>() {
    override fun create(tracksFeedConfig: FeedConfig, tracksFeedProvider: FeedSource): BaseTracksFeed<TracksResponse> =
        object : BaseTracksFeed<TracksResponse>(tracksFeedConfig) {
            override fun onParseData(
                providerResult: ProviderResult,
                handlerResult: FeedItem<TracksResponse>
            ): FeedItem<TracksResponse> {
                handlerResult.data = Gson().fromJson(providerResult.data, TracksResponse::class.java)
                return handlerResult
            }
        }.also {
            if (cacheEnabled) it.feedConfig.cachePolicy = CachePolicy.NETWORK_THEN_DISK
        }
}

/**
 * Plays the current station again when a track preview that interrupted it completes.
 */
class TrackPreviewCompleteListener : () -> Unit {
    override fun invoke() {
        AppContentManager.getCurrentStation()?.let { PlayerHolder.play(it) }
    }
}
