/*
 * Checks that PlayerHolder resolves a live station's stream to the right media URL. The streams
 * come from a loopback HttpServer that serves AudioStreams under /audio/. play() sets the content
 * context, installs the playback sources and attaches the player, then asks PlayerHolder to play
 * and polls for PLAYING. The server listens on a port the OS chooses, which url() reads back.
 */
package app.playback

import android.app.Application
import android.os.Looper
import app.content.AppContentManager
import com.renvolia.templateapp.core.startup.Startup
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import player.PlayerEvent
import player.PlayerHolder
import player.exo.ExoPlayerController
import server.AudioStreams
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StationPlaybackTest {

    /**
     * Port 0 lets the OS pick a free port, and a backlog of 0 uses the system default.
     */
    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/audio/", AudioStreams())
        start()
    }

    @After
    fun tearDown() = server.stop(0)

    private val app = RuntimeEnvironment.getApplication()
    private val player = ExoPlayerController(app)

    /**
     * Uses localhost with the bound port, so URLs match the ones the player reports.
     */
    private fun url(path: String) = "http://localhost:${server.address.port}$path"

    private fun play(station: Startup.Station) {
        AppContentManager.setContext(app)
        PlaybackSources.install(app, player)
        PlayerHolder.attach(player)
        PlayerHolder.play(station)
        // Fails if PLAYING is not reached within 10 s of wall time. The main looper is advanced
        // between checks so main-thread callbacks can run.
        val end = System.currentTimeMillis() + 10_000
        while (PlayerHolder.playbackState != PlayerEvent.PlaybackState.PLAYING && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
        assertEquals(PlayerEvent.PlaybackState.PLAYING, PlayerHolder.playbackState)
    }

    @After
    fun release() = player.release()

    @Test
    fun stationPlaysItsStreamFromTheStubServer() {
        play(Startup.Station().apply {
            title = "Alpha FM"
            hqStream = url("/audio/live/alpha.pls?p=#PLATFORM#")
            hqMimeValue = "audio/wav"
        })
        // The playlist URL is expected to resolve to the .wav stream it lists, and that stream is
        // the one playing.
        assertEquals(url("/audio/live/alpha.wav"), PlayerHolder.currentBearer?.mediaUrl)
    }

    @Test
    fun failingHqStreamFallsBackToLq() {
        play(Startup.Station().apply {
            title = "Beta Hits"
            // The HQ stream has no file behind it. The assertion expects the LQ playlist's wav to
            // be the stream in the end.
            hqStream = url("/audio/live/missing.mp3")
            hqMimeValue = "audio/mpeg"
            lqStream = url("/audio/live/beta.m3u")
            lqMimeValue = "audio/wav"
        })
        assertEquals(url("/audio/live/beta.wav"), PlayerHolder.currentBearer?.mediaUrl)
    }
}
