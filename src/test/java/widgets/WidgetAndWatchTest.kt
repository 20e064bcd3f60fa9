/*
 * Exercises two outside routes to the player against the stub feed server: a widget bound to
 * WidgetService, and a watch message delivered through WearableListenerService. Set-up starts the
 * app's content, installs and attaches a real ExoPlayerController, and queues the current station
 * at index 0. It also wires the wearable side to WearSyncHandler. Tear-down stops playback before
 * clearing the content, drains the main looper, releases the player and stops the server. waitFor
 * polls for up to 10 seconds, advancing the main looper by 20 ms between real sleeps.
 */
package widgets

import android.content.Intent
import android.os.Looper
import app.content.AppContentManager
import com.google.android.gms.wearable.MessageEvent
import com.renvolia.framework.wearable.android.WearableAndroidInitializer
import com.renvolia.framework.wearable.android.WearableListenerService
import com.renvolia.framework.widgets.WidgetService
import com.renvolia.templateapp.core.startup.Startup
import config.AppConfig
import app.playback.PlaybackSources
import player.exo.ExoPlayerController
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import player.PlayerEvent.PlaybackState
import player.PlayerHolder
import server.FeedServer
import server.TestContent
import wearable.WearableManager
import wearable2.WearableMessageType
import wearsync.WearSyncHandler
import java.time.Duration

/** Outside programs reach the player: a widget bound to WidgetService pauses the station, a watch's message plays it. */
@RunWith(RobolectricTestRunner::class)
class WidgetAndWatchTest {

    private val server = FeedServer.start()
    private val app = RuntimeEnvironment.getApplication()
    private val player = ExoPlayerController(app)
    private lateinit var station: Startup.Station

    @Before
    fun start() {
        TestContent.start(server, "widget-watch-test")
        // As at start-up (a player of this test's own): the current station queued, the watch's messages handled.
        PlaybackSources.install(app, player)
        PlayerHolder.attach(player)
        station = AppContentManager.getCurrentStation()!!
        // The queued station is what the watch test expects as the current service once the bare
        // play message has played.
        playback.PlayerService.setQueue(listOf(station), 0)
        WearableAndroidInitializer().create(app)
        WearableManager.setMessageHandler(WearSyncHandler)
    }

    @After
    fun stop() {
        // Playback stops before the content is cleared and the player released.
        PlayerHolder.stop()
        AppContentManager.clearDown()
        shadowOf(Looper.getMainLooper()).idle()
        player.release()
        server.stop()
        System.clearProperty(AppConfig.BASE_URL_PROPERTY)
    }

    private fun waitFor(condition: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 10_000
        while (!condition() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            Thread.sleep(20)
        }
    }

    @Test
    fun aWidgetBoundToWidgetServiceSeesThePlayingStationAndPausesIt() {
        // The binder returned by onBind is cast to WidgetManager, through which the test reads the
        // state and pauses.
        val widget = Robolectric.setupService(WidgetService::class.java).onBind(Intent()) as WidgetManager
        station.play()
        waitFor { widget.isPlaying }
        assertEquals(true, widget.isPlaying)
        // The widget reports the queued station object itself as now playing.
        assertEquals(station, widget.nowPlaying)

        widget.pause()
        // The pause goes from the widget to the player that PlayerHolder holds.
        waitFor { PlayerHolder.playbackState == PlaybackState.PAUSED }
        assertEquals(PlaybackState.PAUSED, PlayerHolder.playbackState)
    }

    @Test
    fun aWatchsPlayMessagePlaysTheStation() {
        // The JSON carries the PLAYER type's id as messageId and play as data.
        val play = JSONObject().put("messageId", WearableMessageType.PLAYER.getId()).put("data", "play").toString()
        Robolectric.setupService(WearableListenerService::class.java).onMessageReceived(object : MessageEvent {
            override fun getPath() = "/player"
            override fun getData() = play.toByteArray()
            override fun getSourceNodeId() = "watch-1"
        })
        // PLAYING, with the queued station as the current service, shows the message reached the
        // player through the wearable listener and handler.
        waitFor { PlayerHolder.playbackState == PlaybackState.PLAYING }
        assertEquals(PlaybackState.PLAYING, PlayerHolder.playbackState)
        assertEquals(station, PlayerHolder.currentService)
    }
}
