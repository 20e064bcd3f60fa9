/*
 * Runs the languages, styles and startup feeds in one startFeedsAsync call against the local
 * FeedServer and checks what each repo gives afterwards. loadStartupFeeds must initialise all
 * three repos before the run, because each getFeed() is read from its repo, and it returns the
 * run's FeedResults. One test uses the key the server accepts and reads stations, style, strings
 * and areas. The other uses a password for which the run finishes without success.
 */
package com.renvolia.templateapp.core

import com.renvolia.framework.feed.FeedResults
import com.renvolia.framework.feed.startFeedsAsync
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.startup.StartupFeedRepo
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.core.styles.StylesFeedRepo
import config.AppConfig
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import server.FeedServer

@RunWith(RobolectricTestRunner::class)
class StartupFeedsTest {

    private val server = FeedServer.start()
    /**
     * The same preferences go to StartupFeedRepo.init and to setDefaultStation.
     */
    private val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("startup-test", 0)

    @After
    fun stop() = server.stop()

    private fun loadStartupFeeds(password: String): FeedResults {
        val config = AppConfig(server.baseUrl)
        LanguagesFeedRepo.init(config, "demo", password)
        StylesFeedRepo.init(config, "demo", password)
        StartupFeedRepo.init(config, "com.renvolia.templateapp", "demo", password, prefs)
        // lateinit lets the result leave the runBlocking lambda. runBlocking returns only after
        // all three feeds have run.
        lateinit var run: FeedResults
        runBlocking {
            run = startFeedsAsync(this, listOf(LanguagesFeedRepo.getFeed(), StylesFeedRepo.getFeed(), StartupFeedRepo.getFeed()))
        }
        return run
    }

    @Test
    fun theThreeStartupFeedsLoadAndGiveStationsStyleAndStrings() {
        val run = loadStartupFeeds("YOUR_API_KEY")
        assertTrue(run.isFinished() && run.isSuccessful())

        assertEquals(listOf("alpha", "beta"), StartupFeedRepo.getStations().map { it.stationId })
        // setDefaultStation is called before getCurrentStation so that a current station, here
        // alpha, is set.
        StartupFeedRepo.setDefaultStation(prefs)
        val alpha = StartupFeedRepo.getCurrentStation()!!
        assertEquals("Alpha FM", alpha.name)
        // The expected URL is built as baseUrl plus "feeds/...", so it holds only while baseUrl
        // ends with a slash.
        assertEquals("${server.baseUrl}feeds/schedule/alpha.json",
            alpha.getFeatureByType(Startup.FeatureType.SCHEDULE).single().url)
        assertEquals(Styles.StyleType.LIGHT, StylesFeedRepo.getStyle(alpha.style!!)!!.type)
        assertEquals("Share", LanguagesFeedRepo.getStrings().options_menu_share)
        assertEquals(listOf("North", "South"), StartupFeedRepo.getAreas().map { it.name })
    }

    @Test
    fun withoutCredentialsTheStartupFeedsFailAndTheReposGiveTheirDefaults() {
        val run = loadStartupFeeds("")
        assertTrue(run.isFinished())
        // The run counts as finished but not successful. The repos then give an empty station list
        // and a null share string.
        assertFalse(run.isSuccessful())
        assertTrue(StartupFeedRepo.getStations().isEmpty())
        assertEquals(null, LanguagesFeedRepo.getStrings().options_menu_share)
    }
}
