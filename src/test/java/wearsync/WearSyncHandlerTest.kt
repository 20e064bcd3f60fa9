/*
 * Checks that WearSyncHandler, set as WearableManager's message handler, turns a watch's play
 * message into a single play() on the attached player and answers the sender with the current
 * station. The player is a NoOpPlayer override that counts plays and reports a fixed Station.
 * WatchLink stands in for the transport and keeps every request sent back. Tear-down attaches a
 * plain NoOpPlayer so the counting player does not stay in PlayerHolder for later tests.
 */
package wearsync

import android.app.Application
import app.player2.SourceRegistry
import app.player3.NoOpPlayer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import player.PlayerEventType
import player.PlayerHolder
import player.PlayerService
import player.PlaylistSource
import wearable.WearableManager
import wearable.WearableProviderMessage
import wearable2.WearableClientCallback
import wearable2.WearableMessage
import wearable2.WearableMessageType
import wearable2.WearableRequest
import wearable2.WearableTransport

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WearSyncHandlerTest {

    class Station(override val title: String) : SourceRegistry {
        override val sources = mutableMapOf<PlayerEventType, MutableList<PlaylistSource>>()
        override val imageUrl: String? = null
    }

    /** The link to the watch: keeps what the phone sends. */
    class WatchLink : WearableTransport {
        /**
         * Both onRequest and sendMessage record here, so the single() check counts an answer sent
         * by either route.
         */
        val sent = mutableListOf<WearableRequest>()
        override fun addCallback(cb: WearableClientCallback) = Unit
        override fun onRequest(message: WearableRequest) { sent.add(message) }
        override fun sendMessage(message: WearableRequest, to: WearableMessage) { sent.add(message) }
    }

    @After
    fun tearDown() = PlayerHolder.attach(NoOpPlayer())

    @Test
    fun playFromTheWatchPlaysAndAnswersWithTheCurrentStation() {
        var plays = 0
        PlayerHolder.attach(object : NoOpPlayer() {
            override val currentService: PlayerService = Station("Radio One")
            override fun play() { plays++ }
        })
        WearableManager.init(RuntimeEnvironment.getApplication())
        WearableManager.setMessageHandler(WearSyncHandler)
        val link = WatchLink()

        val handled = WearableManager.onMessageReceived(
            WearableProviderMessage("""{"messageId":2,"data":"play"}"""), WearableMessage("watch", link, null))

        // The manager reports the message as handled.
        assertTrue(handled)
        assertEquals(1, plays)
        // The one answer is turned back into a message; its status code must be the PLAYER type's
        // id, and its JSON payload must name the station.
        val answer = wearable.WearableMessage.fromProviderMessage(link.sent.single())!!
        assertEquals(WearableMessageType.PLAYER.getId(), answer.statusCode)
        assertEquals("Radio One", JSONObject(answer.payload).getString("station"))
    }
}
