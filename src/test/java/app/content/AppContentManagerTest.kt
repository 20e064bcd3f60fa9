/*
 * Runs AppContentManager and the feed repositories against the stub FeedServer, loaded with
 * acm-test content before each test and stopped after it. loadContent asks the manager for a
 * station's startup feed set and runs its content and deferred feeds in one blocking coroutine.
 * Feed results arrive asynchronously, so waitFor polls the repositories while draining the main
 * looper. The tests cover station, feature, style, string and area lookups, full content loading,
 * a news reload that fails once the server stops, and a station switch.
 */
package app.content

import android.os.Looper
import com.renvolia.framework.feed.startFeedsAsync
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import com.renvolia.templateapp.core.news.NewsFeedRepo
import com.renvolia.templateapp.core.od.ODFeedRepo
import com.renvolia.templateapp.core.schedule.ScheduleFeedRepo
import com.renvolia.templateapp.core.social.SocialFeedRepo
import com.renvolia.templateapp.core.startup.Startup.FeatureType
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.core.tracks.TracksFeedRepo
import com.renvolia.templateapp.core.youtube.YouTubeFeedRepo
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.FeedServer
import server.TestContent

/**
 * The content manager against the stub feed server, as the app starts it: the three startup feeds,
 * then the current station's content feeds.
 */
@RunWith(RobolectricTestRunner::class)
class AppContentManagerTest {

    private val server = FeedServer.start()

    /**
     * Checks the condition every 20 ms and runs the main looper's queued tasks between checks, so
     * results posted there can land. It fails with the given label once 15 s pass without the
     * condition holding.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!condition()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < deadline)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
    }

    private fun loadContent(stationId: String) {
        val feeds = AppContentManager.getStartupFeeds(stationId)
        // Starts content and deferred feeds together. Callers still poll with waitFor afterwards
        // instead of trusting that the data is in place when runBlocking returns.
        runBlocking { startFeedsAsync(this, feeds.contentFeeds + feeds.deferredFeeds) }
    }

    @Before
    fun start() {
        TestContent.start(server, "acm-test")
    }

    @After
    fun stop() {
        TestContent.stop(server)
    }

    @Test
    fun theStartupFeedsGiveStationsFeaturesStyleAndStringsAndTheStationsContentLoads() {
        // No loadContent has run yet, so these values come from the startup data already in place
        // after TestContent.start.
        assertEquals(listOf("alpha", "beta"), AppContentManager.getStations().map { it.stationId })
        assertEquals("alpha", AppContentManager.getCurrentStation()?.stationId)
        assertEquals("alpha-od", AppContentManager.getFeaturesByType(FeatureType.ON_DEMAND).single().id)
        assertEquals(Styles.StyleType.LIGHT, AppContentManager.getStyle().type)
        assertEquals("Share", LanguagesFeedRepo.getStrings().options_menu_share)
        assertEquals("North", AppContentManager.getCurrentArea()?.name)

        // Both podcast feeds load during the start, as the feature's numFeedsToLoadAtStartup (2) asks.
        assertEquals(2, ODFeedRepo.getStartupFeedsForStation("alpha")?.size)
        loadContent("alpha")
        waitFor("the content") {
            // All six must hold at once; the podcast count of 5 covers episodes from both of the
            // feature's startup feeds.
            ODFeedRepo.getODItemsForFeature("alpha-od").size == 5 &&
                NewsFeedRepo.getSortedNewsItemsForFeature("alpha-news").size == 5 &&
                YouTubeFeedRepo.getSortedYouTubeItemsForFeature("alpha-youtube").size == 2 &&
                SocialFeedRepo.getSocialItemsForFeature("alpha-social").size == 3 &&
                ScheduleFeedRepo.currentShow != null && TracksFeedRepo.getCurrentNowPlaying() != null
        }
        assertEquals("Monday breakfast", ODFeedRepo.getLatestPodcast()?.title)
        assertEquals("Golden Hour", TracksFeedRepo.getCurrentNowPlaying()?.trackTitle)
        assertTrue(ScheduleFeedRepo.currentShow!!.seriesId!!.startsWith("alpha-"))
        assertEquals("Golden Hour", AppContentManager.currentDetail.title)
    }

    @Test
    fun aNewsFeedThatFailsKeepsItsArticlesAndIsMarkedFailed() {
        loadContent("alpha")
        waitFor("the news") { NewsFeedRepo.getSortedNewsItemsForFeature("alpha-news").size == 5 }
        // Once the server is down, the reload below cannot succeed, while the repository still
        // holds the five articles from the first load.
        server.stop()
        // Starts non-null so the wait can tell that the callback actually ran and passed null.
        var result: List<Any>? = listOf()
        AppContentManager.loadNewsFeed("alpha", "alpha-news", "alpha-news-local") { result = it }
        val feed = AppContentManager.getStationById("alpha")!!.getFeatureById("alpha-news")!!.getFeedById("alpha-news-local")!!
        // Waits for both signals of the failure: the callback's null result and the feed's failed
        // flag.
        waitFor("the failed load") { result == null && feed.failed }
        // The failed reload leaves the earlier five items in place.
        assertEquals(5, NewsFeedRepo.getNewsItemsForFeed("alpha-news-local")?.value?.size)
        // An unknown feature id gives null rather than an exception.
        assertNull(AppContentManager.getFeatureById("no-such-feature"))
    }

    @Test
    fun changingTheCurrentStationSwitchesTheContent() {
        // Stays null until changeStation's callback runs, which separates "not finished" from a
        // false result.
        var switched: Boolean? = null
        AppContentManager.changeStation("beta") { switched = it }
        waitFor("the station change") { switched != null }
        assertEquals(true, switched)
        assertEquals("beta", AppContentManager.getCurrentStation()?.stationId)
        // The style follows the station: alpha reads as LIGHT and beta as DARK.
        assertEquals(Styles.StyleType.DARK, AppContentManager.getStyle().type)
        waitFor("beta's content") {
            NewsFeedRepo.getSortedNewsItemsForFeature("beta-news").size == 2 &&
                ScheduleFeedRepo.currentShow?.seriesId?.startsWith("beta-") == true
        }
        // After the switch, the feature lookups answer only for beta's features.
        assertEquals(listOf("beta-od"), AppContentManager.getFeaturesByType(FeatureType.ON_DEMAND).map { it.id })
    }
}
