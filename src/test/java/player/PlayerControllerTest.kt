/*
 * Drives a real ExoPlayerController against a loopback HTTP server whose /audio/ routes are served
 * by AudioStreams, and checks the state, position and notification the player reports. Each test
 * binds a TestSource to a TestService, plays it and polls with awaitUntil. That loop advances the
 * Robolectric main looper in 20 ms steps alongside real sleeps, so main-thread callbacks and
 * network loading both progress, for up to 20 seconds. Set-up starts the server before the player
 * is built, attaches the player to PlayerHolder and records every event its listener receives;
 * tear-down releases the player, then stops the server.
 */
package player

import android.app.Application
import android.app.Notification
import app.player2.PlaybackService
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import app.player2.ServiceSourceHandler
import app.player2.SourceRegistry
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import player.exo.ExoPlayerController
import server.AudioStreams
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlayerControllerTest {

    /**
     * A titled service with no image; the tests give it sources through TestSource.bindService.
     */
    class TestService(override val title: String) : SourceRegistry {
        override val sources = mutableMapOf<PlayerEventType, MutableList<PlaylistSource>>()
        override val imageUrl: String? = null
    }

    /**
     * The high-quality address is required and the low-quality one optional; only the hq entry
     * asks for its playback position to be kept, which the on-demand test reads back after
     * completion.
     */
    class TestSource(override val type: PlayerEventType, private val hq: String, private val lq: String? = null) : ServiceSourceHandler {
        override var failed = false
        override fun hqStream(): MediaItem = PlaylistEntry(hq, null, persistPlaybackPosition = true)
        override fun lqStream(): MediaItem? = lq?.let { PlaylistEntry(it, null) }
    }

    /**
     * Port 0 lets the system pick a free port, which url() reads back from the bound address so
     * every path points at this server.
     */
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/audio/", AudioStreams())
    }
    private fun url(path: String) = "http://localhost:${server.address.port}$path"
    private lateinit var player: ExoPlayerController
    private val events = mutableListOf<PlayerEvent>()

    @Before
    fun setUp() {
        server.start()
        player = ExoPlayerController(RuntimeEnvironment.getApplication())
        // Events reach the app through PlayerHolder; no now-playing detail that an earlier test's app left names the notification.
        PlayerHolder.attach(player)
        PlayerHolder.setNotificationDetail(null)
        // Runs whatever the two calls above posted to the main looper before the listener is
        // added, so recorded events start from a settled player.
        shadowOf(Looper.getMainLooper()).idle()
        PlayerHolder.addListener(object : PlayerEventListener {
            override fun playerEventReceived(evt: PlayerEvent) { events.add(evt) }
        })
    }

    @After
    fun tearDown() {
        player.release()
        server.stop(0)
    }

    private fun play(type: PlayerEventType, hq: String, lq: String? = null): TestService {
        val service = TestService("Station")
        TestSource(type, url(hq), lq?.let { url(it) }).bindService(service, player, null)
        player.play(service)
        // Waits for PLAYING and asserts it, so a source that never plays fails here with the state
        // actually reached.
        awaitState(PlayerEvent.PlaybackState.PLAYING)
        return service
    }

    private fun awaitUntil(done: () -> Boolean) {
        // The loop stops early once done() is true; after 20 seconds it returns silently and
        // leaves the verdict to the caller's own assertion.
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    private fun awaitState(state: PlayerEvent.PlaybackState) {
        awaitUntil { player.playbackState == state }
        assertEquals(state, player.playbackState)
    }

    @Test
    fun stationPlaysAndReportsPlaying() {
        val station = play(PlayerEventType.IP, "/audio/live/station.m3u")
        assertEquals(station, player.currentService)
        assertTrue(player.currentSource!!.isLive())
        assertTrue(events.any { it.kind == PlayerEvent.Kind.PLAYBACK && it.state == PlayerEvent.PlaybackState.PLAYING })
        // The playback service runs in the foreground with the station's notification.
        val service = Robolectric.buildService(PlaybackService::class.java).create().startCommand(0, 1).get()
        val notification = shadowOf(service).lastForegroundNotification
        assertEquals("Station", notification.extras.getString(Notification.EXTRA_TITLE))
        // A playing live station offers exactly one action, and it is Pause.
        assertEquals("Pause", notification.actions.single().title)
        player.pause()
        assertEquals(PlayerEvent.PlaybackState.PAUSED, player.playbackState)
    }

    @Test
    fun onDemandItemPlaysAndSeeks() {
        val episode = play(PlayerEventType.IP_OD, "/audio/od/episode.wav?seconds=20")
        // The seconds=20 query asks the stub for a 20-second file, which the player reports as
        // 20_000 ms.
        assertEquals(20_000L, player.durationMs)
        // Paused first: audio plays faster than real time here, and the episode would end before a look at its position.
        player.pause()
        player.seekTo(12_000)
        assertTrue("position ${player.positionMs}", player.positionMs >= 12_000)
        // 12_000 of 20_000 ms is 60 per cent, the lowest progress the assertion accepts.
        assertTrue(player.progress >= 60)

        // Played to its end, the episode starts from the beginning the next time.
        player.seekTo(19_500)
        player.play()
        awaitUntil { events.any { it.kind == PlayerEvent.Kind.COMPLETE } }
        // After completion the service's stored position reads -1.
        assertEquals(-1L, player.getServicePositionMs(episode))
    }

    @Test
    fun aPauseWhileTheStreamResolvesHoldsUntilPlayAgain() {
        val service = TestService("Station")
        TestSource(PlayerEventType.IP, url("/audio/live/station.m3u")).bindService(service, player, null)
        player.play(service)
        player.pause()
        // 25 steps of 20 ms give about half a second of looper and real time for the resolve to
        // finish; the player must still be paused afterwards, not started by the late resolve.
        repeat(25) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); Thread.sleep(20) }
        assertEquals(PlayerEvent.PlaybackState.PAUSED, player.playbackState)
        player.play()
        awaitState(PlayerEvent.PlaybackState.PLAYING)
    }

    @Test
    fun theNotificationsCompactViewShowsPauseWhenThereIsAPreviousItem() {
        val first = TestService("First")
        val second = TestService("Second")
        listOf(first, second).forEach { TestSource(PlayerEventType.IP, url("/audio/live/station.m3u")).bindService(it, player, null) }
        // Index 1 starts the second service, so the first one is a previous item; even then, the
        // compact view's single action must be Pause.
        player.play(listOf(first, second), 1)
        awaitState(PlayerEvent.PlaybackState.PLAYING)
        val service = Robolectric.buildService(PlaybackService::class.java).create().startCommand(0, 1).get()
        val notification = shadowOf(service).lastForegroundNotification
        val compact = notification.extras.getIntArray(Notification.EXTRA_COMPACT_ACTIONS)!!
        assertEquals("Pause", notification.actions[compact.single()].title)
    }

    @Test
    fun allSourcesFailingStopsWithAnError() {
        val service = TestService("Station")
        // The test expects both the hq and the lq address to fail, so the player runs out of
        // sources, marks the service failed and stops with an ERROR event.
        TestSource(PlayerEventType.IP, url("/audio/a.mp3"), url("/audio/b.mp3")).bindService(service, player, null)
        player.play(service)
        awaitUntil { events.any { it.kind == PlayerEvent.Kind.ERROR } }
        assertTrue(service.hasFailed())
        assertEquals(PlayerEvent.PlaybackState.STOPPED, player.playbackState)
    }
}
