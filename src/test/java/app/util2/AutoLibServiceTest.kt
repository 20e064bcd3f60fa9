/*
 * Connects a car-style MediaBrowserCompat client to AutoLibService under Robolectric, browses its
 * tabs, plays and pauses a station, and checks that car mode sends the home screen to the lock
 * screen. Each test instance gets its own feed server and player. Before each test, the feeds are
 * set up first, then the player is installed and attached. After each test, teardown undoes this
 * in roughly the reverse order. Play and pause are not sent through a controller. They are
 * delivered by reflection into the framework session's callback stub, and the outcome is read back
 * from PlayerHolder and from a compat controller.
 */
package app.util2

import android.app.UiModeManager
import android.content.ComponentName
import android.content.Intent
import android.media.session.MediaSession
import android.os.Bundle
import android.os.Looper
import android.os.Process
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.PlaybackStateCompat
import androidx.media.MediaBrowserServiceCompat
import app.content.AppContentManager
import com.renvolia.templateapp.autmotiveservicelib.view.activity.androidautolockscreen.TAAndroidAutoLockScreenActivity
import com.renvolia.templateapp.view.activity.home.HomeActivity
import app.androidauto.playback.AutoPlaybackManager
import config.AppConfig
import app.playback.PlaybackSources
import player.exo.ExoPlayerController
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import player.PlayerEvent.PlaybackState
import player.PlayerHolder
import session.MediaSessionHandler
import com.renvolia.templateapp.core.startup.Startup
import server.FeedServer
import server.TestContent
import java.time.Duration

/** The car's MediaBrowser client browses AutoLibService's tree, plays a station by its media id and pauses it. */
@RunWith(RobolectricTestRunner::class)
class AutoLibServiceTest {

    /**
     * Started as the instance is built, and JUnit builds one instance per test, so every test has
     * its own server and port; stop() shuts it down.
     */
    private val server = FeedServer.start()
    private val app = RuntimeEnvironment.getApplication()
    private val player = ExoPlayerController(app)

    @Before
    fun start() {
        // The feeds are prepared before the player is installed and attached, so the player starts
        // against content served by this instance's server.
        TestContent.start(server, "auto-test")
        TestContent.startStationFeeds()
        // The app's player, as its start sets it up (one of this test's own: a player outlives no test).
        PlaybackSources.install(app, player)
        PlayerHolder.attach(player)
    }

    @After
    fun stop() {
        PlayerHolder.stop()
        AppContentManager.clearDown()
        // Drains main-looper work posted while stopping playback and clearing content, before the
        // player is released underneath it.
        shadowOf(Looper.getMainLooper()).idle()
        player.release()
        server.stop()
        // System properties are JVM-wide, so clearing the base URL keeps this server's address
        // from reaching any later test.
        System.clearProperty(AppConfig.BASE_URL_PROPERTY)
    }

    /**
     * Polls for up to 10 s. Each pass moves the main looper's clock 20 ms and sleeps 20 ms of real
     * time so that work on other threads can finish. It returns silently on timeout, so callers
     * assert afterwards.
     */
    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    /** Each node's list, all of them asked for before any answer comes. */
    private fun MediaBrowserCompat.children(vararg parentIds: String): List<List<MediaBrowserCompat.MediaItem>> {
        // Keyed by parent id, so answers can arrive in any order. A repeated id fills only one
        // key, so the wait runs its full 10 s.
        val items = mutableMapOf<String, List<MediaBrowserCompat.MediaItem>>()
        parentIds.forEach {
            subscribe(it, object : MediaBrowserCompat.SubscriptionCallback() {
                override fun onChildrenLoaded(parentId: String, children: MutableList<MediaBrowserCompat.MediaItem>) {
                    items[parentId] = children
                }
            })
        }
        // If any list is still missing after the wait, getValue below throws
        // NoSuchElementException rather than returning an empty list.
        waitFor { items.size == parentIds.size }
        parentIds.forEach { unsubscribe(it) }
        return parentIds.map { items.getValue(it) }
    }

    /** Robolectric's media controller carries no commands: the system's call into the session's callback stub. */
    private fun system(command: String, vararg args: Any?) {
        // The `!!` throws if the service has not yet created its media session, so the service
        // must be set up first.
        val session = MediaSessionHandler.session!!.mediaSession as MediaSession
        val stub = MediaSession::class.java.getDeclaredField("mCbStub").apply { isAccessible = true }.get(session)
        // The stub's methods take the caller's package, pid and uid as String, int, int
        // (Int::class.java is the primitive int). The first extra argument is a String and any
        // further ones are Bundles. For example, onPlayFromMediaId(id, null) resolves to (String,
        // int, int, String, Bundle), and onPause resolves to (String, int, int).
        val types = listOf(String::class.java, Int::class.java, Int::class.java) +
                args.mapIndexed { i, _ -> if (i == 0) String::class.java else Bundle::class.java }
        stub.javaClass.getMethod(command, *types.toTypedArray())
            .invoke(stub, app.packageName, Process.myPid(), Process.myUid(), *args)
    }

    @Test
    fun aCarBrowsesTheStationsAndPodcastsPlaysAStationByItsMediaIdAndPausesIt() {
        // The car binds the service as Android binds a media browser service.
        val component = ComponentName(app, AutoLibService::class.java)
        // setupService runs the service's onCreate. Its binder is then registered for the
        // component, so the browser's bindService reaches this instance.
        val service = Robolectric.setupService(AutoLibService::class.java)
        shadowOf(app).setComponentNameAndServiceForBindService(component, service.onBind(Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)))
        // MediaBrowserServiceCompat checks that the connecting package belongs to the caller's
        // uid; without this mapping the connection is refused.
        shadowOf(app.packageManager).setPackagesForUid(Process.myUid(), app.packageName)
        var connected = false
        val browser = MediaBrowserCompat(app, component, object : MediaBrowserCompat.ConnectionCallback() {
            override fun onConnected() {
                connected = true
            }
        }, null)
        browser.connect()
        waitFor { connected }

        // The root has exactly one child list, holding the two tabs in this order.
        val tabs = browser.children(browser.root).single()
        assertEquals(listOf("MEDIA_ID_STATIONS", "MEDIA_ID_ON_DEMAND"), tabs.map { it.mediaId })
        // Both tabs asked for at once, as a car does: each gets its own list.
        val (stations, onDemand) = browser.children("MEDIA_ID_STATIONS", "MEDIA_ID_ON_DEMAND")
        assertEquals(listOf("Alpha FM", "Beta Hits"), stations.map { it.description.title.toString() })
        assertEquals(listOf("Alpha FM", "Beta Hits"), onDemand.map { it.description.title.toString() })
        // Both tabs show the same titles, but their media ids must differ so that a live station
        // and its on-demand entry resolve to different items.
        assertNotEquals(stations.map { it.mediaId }, onDemand.map { it.mediaId })

        // The car's play and pause reach the service's media session as the system hands a controller's commands on.
        system("onPlayFromMediaId", stations[0].mediaId, null)
        waitFor { PlayerHolder.playbackState == PlaybackState.PLAYING }
        assertEquals(PlaybackState.PLAYING, PlayerHolder.playbackState)
        assertEquals("alpha", (PlayerHolder.currentService as Startup.Station).stationId)
        // A controller on the browser's session token checks that the session publishes the
        // playing state, not only that the player reached it.
        val controller = MediaControllerCompat(app, browser.sessionToken)
        waitFor { controller.playbackState?.state == PlaybackStateCompat.STATE_PLAYING }
        assertEquals(PlaybackStateCompat.STATE_PLAYING, controller.playbackState?.state)

        system("onPause")
        waitFor { PlayerHolder.playbackState == PlaybackState.PAUSED }
        assertEquals(PlaybackState.PAUSED, PlayerHolder.playbackState)
        browser.disconnect()
    }

    @Test
    fun inTheCarTheAppsScreensGiveWayToTheLockScreen() {
        Robolectric.setupService(AutoLibService::class.java)
        // Car mode is switched on after the service exists and before HomeActivity is set up; the
        // last line switches it off again.
        app.getSystemService(UiModeManager::class.java).enableCarMode(0)
        val screen = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        assertEquals(TAAndroidAutoLockScreenActivity::class.java.name, shadowOf(screen).nextStartedActivity?.component?.className)
        app.getSystemService(UiModeManager::class.java).disableCarMode(0)
    }
}
