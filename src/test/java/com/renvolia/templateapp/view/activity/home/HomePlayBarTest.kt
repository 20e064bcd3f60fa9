package com.renvolia.templateapp.view.activity.home

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.content.AppContentManager
import app.playback.PlaybackSources
import app.status.StatusListener
import com.renvolia.framework.feed.startFeedsAsync
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import com.renvolia.templateapp.core.startup.StartupFeedRepo
import com.renvolia.templateapp.core.styles.StylesFeedRepo
import com.renvolia.templateapp.view.view.PlaybarCollapsed
import config.AppConfig
import config.CoreConfig
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import player.PlayerEvent.PlaybackState
import player.PlayerHolder
import player.exo.ExoPlayerController
import server.FeedServer
import java.time.Duration
import session.SessionStore
import app.playback.MediaSourceFactory as StationMediaSources

/** The home screen's play bar plays the current station from the stub feed server, shows its now-playing track and pauses. */
@RunWith(RobolectricTestRunner::class)
class HomePlayBarTest {

    private val server = FeedServer.start()
    private val app = RuntimeEnvironment.getApplication()
    private val player = ExoPlayerController(app)

    @Before
    fun start() {
        System.setProperty(AppConfig.BASE_URL_PROPERTY, server.baseUrl)
        SessionStore.initialise(CoreConfig(app), object : StatusListener {
            override fun onStatusChanged(status: StatusListener.Status) {}
        })
        AppContentManager.setContext(app)
        AppContentManager.initialize(
            AppConfig.from(app), app.packageName, "demo", "YOUR_API_KEY",
            app.getSharedPreferences("home-play-bar-test", 0), playerProviderResolver = StationMediaSources
        )
        runBlocking {
            startFeedsAsync(this, listOf(LanguagesFeedRepo.getFeed(), StylesFeedRepo.getFeed(), StartupFeedRepo.getFeed()))
        }
        AppContentManager.startContent()
        val station = AppContentManager.getCurrentStation()!!
        runBlocking { startFeedsAsync(this, AppContentManager.getStartupFeeds(station.stationId!!).second) }
        // As at start-up: the player set up for the app's content, the current station queued.
        PlaybackSources.install(app, player)
        PlayerHolder.attach(player)
        playback.PlayerService.setQueue(listOf(station), 0)
    }

    @After
    fun stop() {
        AppContentManager.clearDown()
        PlayerHolder.setNotificationDetail(null)
        shadowOf(Looper.getMainLooper()).idle()
        player.release()
        server.stop()
        System.clearProperty(AppConfig.BASE_URL_PROPERTY)
    }

    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            // The player's clock runs with the main looper's.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    private fun View.playBar(): PlaybarCollapsed? = this as? PlaybarCollapsed
        ?: (this as? ViewGroup)?.let { group -> (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).playBar() } }

    @Test
    fun playBarPlaysTheStationAndPauses() {
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val bar = activity.window.decorView.playBar()!!
        val play = bar.findViewById<View>(R.id.playButton)
        val title = bar.findViewById<TextView>(R.id.title)
        val subTitle = bar.findViewById<TextView>(R.id.subTitle)

        assertTrue(play.isShown)
        play.performClick()
        waitFor { PlayerHolder.playbackState == PlaybackState.PLAYING && title.text.toString() == "Golden Hour" }
        assertEquals(PlaybackState.PLAYING, PlayerHolder.playbackState)
        assertEquals(AppContentManager.getCurrentStation(), PlayerHolder.currentService)
        assertEquals("Golden Hour", title.text.toString())
        assertEquals("The Lanterns", subTitle.text.toString())

        play.performClick()
        waitFor { PlayerHolder.playbackState == PlaybackState.PAUSED }
        assertEquals(PlaybackState.PAUSED, PlayerHolder.playbackState)
        assertEquals(false, player.exoPlayer.playWhenReady)
    }
}
