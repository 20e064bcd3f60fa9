package wearsync

import logging.Logger
import org.json.JSONObject
import player.PlayerHolder
import wearable.WearableManager
import wearable2.WearableMessage
import wearable2.WearableMessageType
import wearable2.WearableResponse
import wearable2.WearableResponseListener

/**
 * Answers the watch's player messages: "play" and "stop" act on the current station; every
 * message (so also "now_playing") is answered with the station and what is playing on it.
 */
object WearSyncHandler : WearableResponseListener {

    override fun onResponseReceived(response: WearableResponse, from: WearableMessage): Boolean {
        when (response.payload) {
            "play" -> PlayerHolder.play()
            "stop" -> PlayerHolder.stop()
        }
        val detail = PlayerHolder.getNotificationDetail()
        val state = JSONObject()
            .put("station", PlayerHolder.currentService?.title)
            .put("title", detail?.title)
            .put("subTitle", detail?.subTitle)
            .put("playing", PlayerHolder.isPlaying())
        WearableManager.sendResponse(WearableManager.createResponse(WearableMessageType.PLAYER, state.toString()), from)
        return true
    }

    override fun onResponseSuccess(response: WearableResponse) = Unit

    override fun onResponseFailure(response: WearableResponse) {
        Logger.warn(this, "Watch did not get: ${response.payload}")
    }
}
