/*
 * Switches the app to another station and reports the outcome through an optional callback. It
 * stores the station id, clears the old content, re-initialises the feed repositories and
 * features, then loads the station's startup content feeds on a background coroutine. Once every
 * content feed has finished, the callback gets true or false. After the callback, the station's
 * deferred feeds start loading, and their result is only logged.
 */
package app.ellarex

import android.content.SharedPreferences
import app.content.AppContentManager
import logging.Logger
import com.renvolia.framework.feed.FeedController
import com.renvolia.framework.feed.startFeedsAsync
import com.renvolia.templateapp.core.news.NewsFeedRepo
import com.renvolia.templateapp.core.od.ODFeedRepo
import com.renvolia.templateapp.core.social.SocialFeedRepo
import com.renvolia.templateapp.core.startup.StartupFeedRepo
import com.renvolia.templateapp.core.youtube.YouTubeFeedRepo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch

/**
 * A null appSettings makes every switch fail, because the station id cannot be stored.
 */
class DefaultEllaRexBehaviour(
    private val appSettings: SharedPreferences?
) : EllaRexBehaviour {

    /**
     * The callback runs before the deferred feeds start, so the caller is told the outcome without
     * waiting for them.
     */
    private fun notifyStationSwitchSucceeded(ellaRexCallback: ((success: Boolean) -> Unit)?, stationId: String) {

        ellaRexCallback?.invoke(true)

        // Start loading the deferred feeds once the caller has been notified
        handleDeferredContentFeeds(AppContentManager.getStartupFeeds(stationId).deferredFeeds)
    }

    /**
     * A failed switch still starts the station's deferred feeds. This includes the null-settings
     * case, where the id was never stored.
     */
    private fun notifyStationSwitchFailed(ellaRexCallback: ((success: Boolean) -> Unit)?, stationId: String) {

        ellaRexCallback?.invoke(false)

        // Start loading the deferred feeds once the caller has been notified
        handleDeferredContentFeeds(AppContentManager.getStartupFeeds(stationId).deferredFeeds)
    }

    /**
     * Runs as fire-and-forget: the launched Job is not kept, so nothing here can cancel it or wait
     * for it.
     */
    private fun handleDeferredContentFeeds(deferredFeeds: ArrayList<FeedController<out Any>>) {
        if (deferredFeeds.isEmpty()) {
            Logger.log(this, "No template app deferred content feeds to load")
        } else {

            Logger.log(this, "Loading deferred content feeds")

            CoroutineScope(Dispatchers.Default).launch {

                startFeedsAsync(deferredFeeds).run {

                    // Each update from the feed channel triggers the isFinished check. Only the
                    // update that finishes the whole group leads to the cancel and the log.
                    feedsChannel().openSubscription().consumeEach {

                        // Feed has finished loading
                        if (isFinished()) {

                            cancelFeeds()

                            if (!this.allLoaded()) {
                                Logger.log(this, "Not all template app deferred content feeds were able to load")
                            } else {
                                // Successfully loaded the Feeds
                                Logger.log(this, "Template app deferred content feeds loaded successfully")
                            }
                        }
                    }
                }
            }
        }
    }

    override fun switchStationTo(stationId: String, stationSwitchCallback: ((Boolean) -> Unit)?) {

        // Returns at once on the calling thread, before any repository or content state is
        // touched.
        if (appSettings == null) {
            notifyStationSwitchFailed(stationSwitchCallback, stationId)
            return
        }

        // Set new current station id
        StartupFeedRepo.apply {
            // The station id is set first, so startup and currentStationFeatures are read after
            // the change.
            setCurrentStationId(stationId, appSettings)
            AppContentManager.clearContent()

            // Init all the Feed Controllers for the new Station
            startup?.let {
                ODFeedRepo.init(it)
                NewsFeedRepo.init(it)
                YouTubeFeedRepo.init(it)
                SocialFeedRepo.init(it)
            }

            AppContentManager.initFeatures(currentStationFeatures)
        }

        // Only contentFeeds decide success. Deferred feeds for the same station are fetched again
        // later, after the callback.
        val startupFeeds: ArrayList<FeedController<out Any>> = AppContentManager.getStartupFeeds(stationId).contentFeeds
        if (startupFeeds.isEmpty()) {

            // With no feeds to load, the callback runs synchronously on the caller's thread.
            Logger.log(this, "No template app content feeds to load, initialisation complete")

            // Notify caller
            notifyStationSwitchSucceeded(stationSwitchCallback, stationId)

        } else {

            Logger.log(this, "Loading template app content feeds...")

            // In this branch the callback runs on a Dispatchers.Default thread, so a caller that
            // touches UI must switch threads itself.
            CoroutineScope(Dispatchers.Default).launch {

                startFeedsAsync(startupFeeds).run {

                    val feedChannel = feedsChannel().openSubscription()
                    feedChannel.consumeEach {

                        // Feed has finished loading
                        if (isFinished()) {

                            // Stop receiving from the feed channel
                            feedChannel.cancel()

                            Logger.log(this, "Template app content Feeds finished loading")
                            // A single feed that fails to load makes the whole switch report
                            // false.
                            if (!this.allLoaded()) {
                                Logger.log(this, "Not all template app content feeds were able to load")
                                notifyStationSwitchFailed(stationSwitchCallback, stationId)
                            } else {
                                Logger.log(this, "Template app content feeds loaded successfully")
                                notifyStationSwitchSucceeded(stationSwitchCallback, stationId)
                            }
                        }
                    }
                }
            }
        }
    }
}
