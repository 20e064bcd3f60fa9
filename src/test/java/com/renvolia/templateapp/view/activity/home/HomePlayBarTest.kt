/*
 * Sets up the test content and starts only the deferred station feeds. It then installs an
 * ExoPlayerController as the app's player and queues the current station, then builds HomeActivity
 * and presses the collapsed play bar's button. waitFor advances the main looper's clock by
 * idleFor, so the player's delayed work runs. The tests check PlayerHolder's playback state and
 * current service along with the bar's now-playing text. The tablet test runs under an sw720dp
 * qualifier and checks that HomeActivityBinding2 is the binding inflated.
 */
package com.renvolia.templateapp.view.activity.home

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import app.binding2.HomeActivityBinding2
import app.content.AppContentManager
import app.playback.PlaybackSources
import com.renvolia.templateapp.R
import com.renvolia.templateapp.view.view.PlaybarCollapsed
import config.AppConfig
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
import org.robolectric.annotation.Config
import player.PlayerEvent.PlaybackState
import player.PlayerEvent
import player.PlayerEventListener
import player.PlayerHolder
import player.exo.ExoPlayerController
import server.FeedServer
import server.TestContent
import home.HomeFragment
import java.time.Duration

/** The home screen's play bar plays the current station from the stub feed server, shows its now-playing track and pauses; the tablet home shows its page and play bar. */
@RunWith(RobolectricTestRunner::class)
class HomePlayBarTest {

    private val server = FeedServer.start()
    private val app = RuntimeEnvironment.getApplication()
    private val player = ExoPlayerController(app)

    @Before
    fun start() {
        TestContent.start(server, "home-play-bar-test")
        // Read before the feeds start. The !! fails the setup when there is no current station.
        val station = AppContentManager.getCurrentStation()!!
        TestContent.startStationFeeds(deferredOnly = true)
        // As at start-up: the player set up for the app's content, the current station queued.
        PlaybackSources.install(app, player)
        PlayerHolder.attach(player)
        // Queues the one station and starts at index 0.
        playback.PlayerService.setQueue(listOf(station), 0)
    }

    @After
    fun stop() {
        AppContentManager.clearDown()
        PlayerHolder.setNotificationDetail(null)
        // Runs work posted by the two calls above before the player is released.
        shadowOf(Looper.getMainLooper()).idle()
        player.release()
        server.stop()
        // Removes the base-URL system property so that it does not carry into the next test.
        System.clearProperty(AppConfig.BASE_URL_PROPERTY)
    }

    private fun waitFor(condition: () -> Boolean) {
        // Gives up after 10 seconds without failing, leaving the asserts that follow to report it.
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            // The player's clock runs with the main looper's.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    /**
     * Searches the view tree depth first for the first PlaybarCollapsed and gives null when there
     * is none.
     */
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
        // Waits on both conditions, since the state and the title can change at different times.
        waitFor { PlayerHolder.playbackState == PlaybackState.PLAYING && title.text.toString() == "Golden Hour" }
        assertEquals(PlaybackState.PLAYING, PlayerHolder.playbackState)
        assertEquals(AppContentManager.getCurrentStation(), PlayerHolder.currentService)
        assertEquals("Golden Hour", title.text.toString())
        assertEquals("The Lanterns", subTitle.text.toString())

        // A second click on the same button pauses playback.
        play.performClick()
        waitFor { PlayerHolder.playbackState == PlaybackState.PAUSED }
        assertEquals(PlaybackState.PAUSED, PlayerHolder.playbackState)
        // The pause shows as playWhenReady being false on the ExoPlayer underneath.
        assertEquals(false, player.exoPlayer.playWhenReady)
    }

    @Test
    @Config(qualifiers = "sw720dp-w800dp-h1280dp-port-xhdpi")
    fun tabletHomeShowsTheHomePageAndItsPlayBarPlays() {
        val activity = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val root = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0)
        assertTrue(DataBindingUtil.getBinding<ViewDataBinding>(root) is HomeActivityBinding2)
        assertTrue((activity.fragmentProvider.currentFragment() as HomeFragment).requireView().isShown)

        // The player may pass back to buffering between checks here: the listener keeps the state it reached.
        var played = false
        val listener = object : PlayerEventListener {
            // played can only go from false to true.
            override fun playerEventReceived(evt: PlayerEvent) { played = played || evt.state == PlaybackState.PLAYING }
        }
        PlayerHolder.addListener(listener)
        val play = activity.window.decorView.playBar()!!.findViewById<View>(R.id.playButton)
        assertTrue(play.isShown)
        play.performClick()
        waitFor { played }
        // Removed before the asserts, so the listener is dropped even when they fail.
        PlayerHolder.removeListener(listener)
        assertTrue(played)
        assertEquals(AppContentManager.getCurrentStation(), PlayerHolder.currentService)
    }
}
