package app.content

import com.renvolia.framework.feed.FeedController
import com.renvolia.framework.feed.startFeedsAsync
import com.renvolia.templateapp.core.news.NewsFeed
import com.renvolia.templateapp.core.news.NewsItem
import com.renvolia.templateapp.core.od.ODFeed
import com.renvolia.templateapp.core.od.ODFeedRepo
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.tracks.NowPlaying
import com.renvolia.templateapp.core.youtube.YouTubeItem
import items.IdentifiedItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.consumeEach
import logging.Logger

/**
 * Manages loading the app content
 */
object AppContentManager {

    private object FeedIdCallback: (IdentifiedItem) -> Unit{
        override fun invoke(p1: IdentifiedItem) {

            // Each call overwrites the previous id, so only the last item passed in is kept.
            PendingModuleStationId = p1.id
        }
    }

    /**
     * Orders pairs by their first value, largest first: for (3, a) and (7, b) it returns 7 - 3 =
     * 4, so (7, b) sorts ahead.
     */
    private object OdItemDescendingComparator: (Pair<Int, ODItem>, Pair<Int, ODItem>) -> Int{

        override fun invoke(p1: Pair<Int, ODItem>, p2: Pair<Int, ODItem>): Int {

            return p2.first - p1.first
        }
    }

    private object OdFeedDescendingComparator: (Pair<Int, ODFeed>, Pair<Int, ODFeed>) -> Int{

        override fun invoke(p1: Pair<Int, ODFeed>, p2: Pair<Int, ODFeed>): Int {
            return p2.first - p1.first
        }
    }

    private object NewsItemDescendingComparator: (Pair<Int, NewsItem>, Pair<Int, NewsItem>) -> Int{

      override fun invoke(p1: Pair<Int, NewsItem>, p2: Pair<Int, NewsItem>): Int {
        return p2.first - p1.first
      }
    }

    private object StationDescendingComparator: (Pair<Int, Startup.Station>, Pair<Int, Startup.Station>) -> Int{

        override fun invoke(p1: Pair<Int, Startup.Station>, p2: Pair<Int, Startup.Station>): Int {
            return p2.first - p1.first
        }
    }

    private object NowPlayingDescendingComparator: (Pair<Int, NowPlaying>, Pair<Int, NowPlaying>) -> Int{

        override fun invoke(p1: Pair<Int, NowPlaying>, p2: Pair<Int, NowPlaying>): Int {
            return p2.first - p1.first
        }
    }

    private object YouTubeItemDescendingComparator: (Pair<Int, YouTubeItem>, Pair<Int, YouTubeItem>) -> Int{

        override fun invoke(p1: Pair<Int, YouTubeItem>, p2: Pair<Int, YouTubeItem>): Int {
            return p2.first - p1.first
        }
    }

    /**
     * On service changed
     */
    private fun serviceChanged() {

        // Reuses the current now playing and episode values rather than fetching new ones.
        refreshDetailWith(
            currentNowPlaying,
            currentEpisode)
    }


    private suspend fun CoroutineScope.areaChangeFeeds(feeds: ArrayList<FeedController<*>>){

        // Start the list of feeds
        val feedsResult = startFeedsAsync(
            this,
            feeds)
        val feedsChannel = feedsResult.feedsChannel().openSubscription()
        // Each emission is checked, but only the one seen after every feed has finished does
        // anything.
        feedsChannel.consumeEach {
            // Stop listening once every feed has finished
            if (feedsResult.isFinished()) {

                // Cancelling the subscription stops further emissions, so the completion logs run
                // once.
                feedsChannel.cancel()

                Logger.log(feedsResult, "Template app content Feeds finished loading for area change")
                if (!feedsResult.isAllLoaded()) {
                    Logger.log(
                        feedsResult,
                        "Not all template app content feeds were able to load for area change")
                } else {
                    Logger.log(
                        feedsResult,
                        "Template app content feeds loaded successfully for area change")
                }

            }
        }
    }


    /***********************************************************************************************
     * News
     */

    private suspend fun CoroutineScope.loadNewsFeed(
        newsFeed: NewsFeed,
        onResult: (List<NewsItem>) -> Unit){

        val newsFeeds = newsFeed.startFeedAsync(this).openSubscription()

        // onResult runs for every emission the feed sends, not just the first, so it may be called
        // repeatedly.
        newsFeeds.consumeEach {
            onResult(it.data)
        }
    }


    /***********************************************************************************************
     * OD
     */

    private suspend fun CoroutineScope.loadOdFeed(
        odFeed: ODFeed,
        onResult: (List<ODItem>) -> Unit){

        val odFeeds = odFeed.startFeedAsync(this).openSubscription()

        // onResult runs for every emission the feed sends, not just the first, so it may be called
        // repeatedly.
        odFeeds.consumeEach {
            onResult(it.data)
        }
    }

    private suspend fun CoroutineScope.loadOdFeeds(
        feeds: ArrayList<FeedController<*>>,
        onResult: (List<ODItem>) -> Unit,
        feature: String){

        // Start the list of feeds
        val feedsResult = startFeedsAsync(
            this,
            feeds)
        val channel = feedsResult.feedsChannel().openSubscription()
        // Each emission is checked, but only the one seen after every feed has finished does
        // anything.
        channel.consumeEach {
            // Stop listening once every feed has finished
            if (feedsResult.isFinished()) {

                // Cancelling the subscription stops further emissions, so the summary logs and the
                // callback run once.
                channel.cancel()

                Logger.log(feedsResult, "OD feeds finished loading")
                if (!feedsResult.isAllLoaded()) {
                    Logger.log(feedsResult, "Not all OD feeds were able to load")
                } else {
                    Logger.log(feedsResult, "All OD feeds loaded successfully")
                }

                // Runs even when some feeds failed, passing whatever the repo holds for this
                // feature rather than the data from any one emission.
                onResult(ODFeedRepo.getODItemsForFeature(feature))
            }
        }
    }
}
