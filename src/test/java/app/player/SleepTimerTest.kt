/*
 * Plays a station from a loopback HttpServer, then sets a 2 s sleep timer through the sleep-timer
 * screen's view model and waits for it to pause the player. The Host activity exists only to own
 * that view model. Teardown stops the timer first, then releases the player and stops the server.
 */
package app.player

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.content.AppContentManager
import app.playback.PlaybackSources
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.viewmodel.fragment.sleeptimer.SleepTimerFragmentVM
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import player.PlayerEvent.PlaybackState
import player.exo.ExoPlayerController
import server.AudioStreams
import java.net.InetAddress
import java.net.InetSocketAddress
import java.time.Duration
import player.PlayerHolder as Player

@RunWith(RobolectricTestRunner::class)
class SleepTimerTest {

    /**
     * A bare activity implementing ManagedActivity, enough for ViewModelProvider to supply the
     * screen's view model.
     */
    class Host : AppCompatActivity(), activity.ManagedActivity

    private val server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0).apply {
        createContext("/audio/", AudioStreams())
        start()
    }
    private val app = RuntimeEnvironment.getApplication()
    private val player = ExoPlayerController(app)

    @After
    fun tearDown() {
        SleepTimer.stop()
        player.release()
        server.stop(0)
    }

    /**
     * Asserts inside the loop, so a timeout fails the test right there with what it was waiting
     * for.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    @Test
    fun timerSetOnTheScreenPausesThePlayerWhenItsTimeIsUp() {
        // Content context, playback sources and attachment all precede play(), as in the playback
        // tests.
        AppContentManager.setContext(app)
        PlaybackSources.install(app, player)
        Player.attach(player)
        Player.play(Startup.Station().apply {
            title = "Alpha FM"
            hqStream = "http://localhost:${server.address.port}/audio/live/alpha.pls"
            hqMimeValue = "audio/wav"
        })
        waitFor("playback") { Player.playbackState == PlaybackState.PLAYING }

        // The screen's view model in the app's activity, as SleepTimerFragment sets it up; the
        // timer set for 2 s.
        val host = Robolectric.buildActivity(Host::class.java).setup().get()
        // ViewModelProvider keyed on host returns the same instance for as long as the activity
        // lives.
        val screen = ViewModelProvider(host)[SleepTimerFragmentVM::class.java]
        screen.strings = LanguagesFeedRepo.strings
        // initialize must run before getModel is used.
        screen.initialize(null)
        screen.getModel.addTime(2_000)
        // The active flag is already true right after addTime, before any looper time passes.
        assertEquals(true, screen.getModel.sleepTimerActive.value)

        // The 2 s elapse in wall time while the looper is advanced. Pausing, rather than stopping,
        // is the expected end state.
        waitFor("the timer to pause playback") { Player.playbackState == PlaybackState.PAUSED }
        // Once the time is up, both the screen's flag and SleepTimer report the timer as finished.
        assertEquals(false, screen.getModel.sleepTimerActive.value)
        assertEquals(false, SleepTimer.isRunning())
    }
}
