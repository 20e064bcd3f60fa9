package com.renvolia.templateapp.view.activity.ellarex

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import app.content.AppContentManager
import app.share.Navigator
import com.renvolia.templateapp.view.activity.home.HomeActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import player.PlaybackUtils
import player.PlayerHolder
import server.FeedServer
import server.TestContent
import share.NavigationManager

/**
 * Choosing another station (as the home drawer's station switcher does, through NavigationManager)
 * opens the station-change screen, which makes that station current and goes back home.
 */
@RunWith(RobolectricTestRunner::class)
class EllaRexActivityTest {

    class Host : AppCompatActivity()

    private val server = FeedServer.start()

    @Before
    fun start() {
        TestContent.start(server, "ellarex-test")
    }

    @After
    fun stop() {
        TestContent.stop(server)
    }

    @Test
    fun choosingAnotherStationMakesItCurrentAndReturnsHome() {
        // The screen binds its layout through the app's binding mapper; runs once that is in the build.
        assertEquals("alpha", AppContentManager.getCurrentStation()?.stationId)
        val host = Robolectric.buildActivity(Host::class.java).setup().get()

        NavigationManager.navigateTo(Navigator.Page.STATION_CHANGE, data = "beta")
        val change = shadowOf(host).nextStartedActivity
        assertEquals(EllaRexActivity::class.java.name, change.component?.className)

        val screen = Robolectric.buildActivity(EllaRexActivity::class.java, change).setup().get()
        val deadline = System.currentTimeMillis() + 15_000
        while (shadowOf(screen).peekNextStartedActivity() == null) {
            assertTrue("timed out waiting for the change", System.currentTimeMillis() < deadline)
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertEquals("beta", AppContentManager.getCurrentStation()?.stationId)
        assertEquals(HomeActivity::class.java.name, shadowOf(screen).nextStartedActivity.component?.className)
        // Nothing played before the change, so nothing plays after it.
        assertFalse(PlaybackUtils.isPlaybackActive(PlayerHolder.playbackState))
    }
}
