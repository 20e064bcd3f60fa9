package player

import android.app.Application
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import app.player2.ServiceSourceHandler
import app.player2.SourceRegistry
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okio.Buffer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import player.exo.ExoPlayerController
import java.nio.ByteBuffer
import java.time.Duration
import java.nio.ByteOrder

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PlayerControllerTest {

    class TestService(override val title: String) : SourceRegistry {
        override val sources = mutableMapOf<PlayerEventType, MutableList<PlaylistSource>>()
        override val imageUrl: String? = null
    }

    class TestSource(override val type: PlayerEventType, private val hq: String, private val lq: String? = null) : ServiceSourceHandler {
        override var failed = false
        override fun hqStream(): MediaItem = PlaylistEntry(hq, "audio/wav", persistPlaybackPosition = true)
        override fun lqStream(): MediaItem? = lq?.let { PlaylistEntry(it, "audio/wav") }
    }

    private val server = MockWebServer()
    private lateinit var player: ExoPlayerController
    private val events = mutableListOf<PlayerEvent>()

    @Before
    fun setUp() {
        val wav = Buffer().write(wav(seconds = 20))
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest) =
                if (request.path == "/stream.wav") MockResponse().setHeader("Content-Type", "audio/wav").setBody(wav.clone())
                else MockResponse().setResponseCode(404)
        }
        server.start()
        player = ExoPlayerController(RuntimeEnvironment.getApplication())
        player.addListener(object : PlayerEventListener {
            override fun playerEventReceived(evt: PlayerEvent) { events.add(evt) }
        })
    }

    @After
    fun tearDown() {
        player.release()
        server.shutdown()
    }

    private fun play(type: PlayerEventType, hq: String, lq: String? = null): TestService {
        val service = TestService("Station")
        TestSource(type, server.url(hq).toString(), lq?.let { server.url(it).toString() }).bindService(service, player, null)
        player.play(service)
        awaitState(PlayerEvent.PlaybackState.PLAYING)
        return service
    }

    private fun awaitState(state: PlayerEvent.PlaybackState) {
        val end = System.currentTimeMillis() + 10_000
        while (player.playbackState != state && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
        assertEquals(state, player.playbackState)
    }

    @Test
    fun stationPlaysAndReportsPlaying() {
        val station = play(PlayerEventType.IP, "/stream.wav")
        assertEquals(station, player.currentService)
        assertTrue(player.currentSource!!.isLive())
        assertTrue(events.any { it.kind == PlayerEvent.Kind.PLAYBACK && it.state == PlayerEvent.PlaybackState.PLAYING })
        player.pause()
        assertEquals(PlayerEvent.PlaybackState.PAUSED, player.playbackState)
    }

    @Test
    fun onDemandItemPlaysAndSeeks() {
        play(PlayerEventType.IP_OD, "/stream.wav")
        assertEquals(20_000L, player.durationMs)
        player.seekTo(12_000)
        val end = System.currentTimeMillis() + 10_000
        while (player.positionMs < 12_000 && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
        assertTrue("position ${player.positionMs}", player.positionMs >= 12_000)
        assertTrue(player.progress >= 60)
    }

    @Test
    fun failingHqStreamFallsBackToLq() {
        val station = play(PlayerEventType.IP, "/hq-missing.wav", "/stream.wav")
        assertEquals(server.url("/stream.wav").toString(), player.currentBearer?.mediaUrl)
        assertTrue(!station.hasFailed())
    }

    @Test
    fun allSourcesFailingStopsWithAnError() {
        val service = TestService("Station")
        TestSource(PlayerEventType.IP, server.url("/a.wav").toString(), server.url("/b.wav").toString()).bindService(service, player, null)
        player.play(service)
        val end = System.currentTimeMillis() + 10_000
        while (events.none { it.kind == PlayerEvent.Kind.ERROR } && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
        assertTrue(service.hasFailed())
        assertEquals(PlayerEvent.PlaybackState.STOPPED, player.playbackState)
    }

    companion object {
        /** A 16-bit mono 8 kHz PCM WAV of a 440 Hz tone. */
        fun wav(seconds: Int, rate: Int = 8000): ByteArray {
            val samples = seconds * rate
            val buf = ByteBuffer.allocate(44 + samples * 2).order(ByteOrder.LITTLE_ENDIAN)
            buf.put("RIFF".toByteArray()).putInt(36 + samples * 2).put("WAVEfmt ".toByteArray())
                .putInt(16).putShort(1).putShort(1).putInt(rate).putInt(rate * 2).putShort(2).putShort(16)
                .put("data".toByteArray()).putInt(samples * 2)
            for (i in 0 until samples) buf.putShort((Math.sin(2 * Math.PI * 440 * i / rate) * 8000).toInt().toShort())
            return buf.array()
        }
    }
}
