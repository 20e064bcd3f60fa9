/*
 * Loads the startup feed from a local FeedServer into StartupFeedRepo before each test, then
 * builds the content feeds of stations "alpha" and "beta" from the features that feed gives them
 * and checks the items each one parses. Every test depends on loadStartup having run first,
 * because the stations and their feed URLs come only from the startup feed. The schedule test also
 * polls the main looper, because ScheduleFeedRepo sets its current show after the blocking feed
 * run returns. Each test instance starts its own server, and stop() shuts it after the test.
 */
package com.renvolia.templateapp.core

import android.os.Looper
import com.renvolia.framework.feed.FeedConfig
import com.renvolia.framework.feed.FeedOptions
import com.renvolia.framework.feed.FeedSource
import com.renvolia.framework.feed.startFeedsAsync
import com.renvolia.templateapp.core.news.NewsFeed
import com.renvolia.templateapp.core.news.NewsItem.NewsType
import com.renvolia.templateapp.core.od.ODFeed
import com.renvolia.templateapp.core.schedule.ScheduleFeedRepo
import com.renvolia.templateapp.core.social.SocialFeed
import com.renvolia.templateapp.core.social.SocialItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.startup.Startup.FeatureType
import com.renvolia.templateapp.core.startup.StartupFeedRepo
import com.renvolia.templateapp.core.youtube.YouTubeFeed
import config.AppConfig
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import server.FeedServer

/**
 * Each content feed of a station of the sample group, as the repos build them, against the stub
 * server.
 */
@RunWith(RobolectricTestRunner::class)
class ContentFeedsTest {

    /**
     * JUnit makes a new instance for each test method, so each test gets a fresh server.
     */
    private val server = FeedServer.start()
    private lateinit var alpha: Startup.Station
    private lateinit var beta: Startup.Station

    @Before
    fun loadStartup() {
        val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("content-test", 0)
        StartupFeedRepo.init(AppConfig(server.baseUrl), "com.renvolia.templateapp", "demo", "YOUR_API_KEY", prefs)
        // runBlocking waits for the feed run to end, so the station lookups below see a loaded
        // repo. The !! makes a missing station fail the setup.
        runBlocking { startFeedsAsync(this, listOf(StartupFeedRepo.getFeed())) }
        alpha = StartupFeedRepo.getStationWithId("alpha")!!
        beta = StartupFeedRepo.getStationWithId("beta")!!
    }

    @After
    fun stop() = server.stop()

    /**
     * Takes the first feature of the type. first() throws NoSuchElementException when the station
     * has none, which fails the test.
     */
    private fun feature(station: Startup.Station, type: FeatureType) = station.getFeatureByType(type).first()

    /**
     * Feed URLs may hold the #AREAVALUE# token, which is filled with "north" here. For example,
     * "...?area=#AREAVALUE#" becomes "...?area=north".
     */
    private fun options(url: String) = FeedOptions(FeedSource(FeedConfig("test", url.replace("#AREAVALUE#", "north"))))

    @Test
    fun podcastNewsVideoAndSocialFeedsGiveTheirItems() = runBlocking {
        val od = feature(alpha, FeatureType.ON_DEMAND)
        val episodes = ODFeed(alpha, od, od.feeds!![0], options(od.feeds!![0].url!!)).load()!!
        assertEquals(listOf("Monday breakfast", "Sunday brunch", "Saturday breakfast"), episodes.map { it.title })
        // Checks the order by publish time, newest first, and not only by the titles.
        assertTrue(episodes[0].publishDateMs > episodes[1].publishDateMs)

        val rss = feature(alpha, FeatureType.RSS)
        val news = NewsFeed(alpha, rss, rss.feeds!![0], options(rss.feeds!![0].url!!)).load()!!
        assertEquals(listOf(NewsType.TEXT, NewsType.VIDEO, NewsType.GALLERY, NewsType.AUDIO, NewsType.YOUTUBE), news.map { it.newsType })
        // Index 2 is the GALLERY item in the list above, and it holds three images.
        assertEquals(3, news[2].item.gallery.size)

        val yt = feature(alpha, FeatureType.YOUTUBE)
        // YouTubeFeed takes a FeedConfig directly rather than FeedOptions, so its URL gets no area
        // substitution.
        val videos = YouTubeFeed(alpha, yt, yt.feeds!![0], FeedConfig("yt", yt.feeds!![0].url!!)).load()!!
        assertEquals(listOf("AbCdEfGhIj2", "AbCdEfGhIj1"), videos.map { it.videoId })

        val social = feature(alpha, FeatureType.SOCIAL)
        // The social feature is read from its own url, not from a feeds entry.
        val posts = SocialFeed(alpha, social, options(social.url!!)).load()!!
        assertEquals(SocialItem.SocialType.INSTAGRAM, posts.last().type)
    }

    @Test
    fun aFeedThatIsNotThereFailsAndGivesNoItems() = runBlocking {
        val rss = feature(beta, FeatureType.RSS)
        // Points beta's news feed at a path the server does not serve, so the load gets a 404.
        val missing = NewsFeed(beta, rss, rss.feeds!![0], options(server.baseUrl + "feeds/news/none.rss"))
        // On failure load() gives null, while handlerResult keeps success false and the HTTP
        // response code.
        assertNull(missing.load())
        assertFalse(missing.handlerResult.success!!)
        assertEquals(404, missing.handlerResult.responseCode)
    }

    @Test
    fun theScheduleGivesTodaysCurrentEpisodeAndYesterdaysCatchup() {
        // The repo is initialised with alpha's schedule feature before its feed is run.
        ScheduleFeedRepo.init(feature(alpha, FeatureType.SCHEDULE))
        runBlocking { startFeedsAsync(this, listOf(ScheduleFeedRepo.feed)) }
        // Polls for up to 10 seconds, idling the main looper on each pass, and stops as soon as
        // currentShow is set.
        val deadline = System.currentTimeMillis() + 10_000
        while (ScheduleFeedRepo.currentShow == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(50)
        }
        val now = System.currentTimeMillis()
        val current = ScheduleFeedRepo.currentShow!!
        // The current show's range includes its start time and excludes its end time.
        assertTrue(current.startTimeMs!! <= now && now < current.endTimeMs!!)
        assertFalse(ScheduleFeedRepo.isFourteenDaySchedule)
        assertTrue(ScheduleFeedRepo.recentCatchupEpisodes.all { it.isInPast() && it.catchupUrl != null })
        assertEquals(1, ScheduleFeedRepo.getCatchupForSeries("alpha-breakfast").size)
        // Clears the repo's state so that it does not carry into other tests.
        ScheduleFeedRepo.cleanUp()
    }
}
