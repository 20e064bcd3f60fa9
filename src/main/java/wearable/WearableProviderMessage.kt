package wearable

import org.json.JSONObject
import wearable2.WearableRequest
import wearable2.WearableResponse

/**
 * A message as a provider carries it: the request id is the JSON {"messageId":..,"data":..} that
 * WearableMessage.fromProviderMessage reads back. Each instance is its own request (identity equality).
 */
class WearableProviderMessage(private val requestId: String) : WearableRequest {

    override fun getRequestId(): String = requestId

    companion object {
        fun fromMessage(message: WearableResponse): WearableProviderMessage = WearableProviderMessage(
            JSONObject().put("messageId", message.statusCode).put("data", message.payload).toString()
        )
    }
}
