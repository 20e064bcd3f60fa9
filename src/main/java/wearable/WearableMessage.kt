/*
 * Wraps an integer message id and a string body as a wearable response, with the id exposed as
 * statusCode, which the manager uses as its routing key. The companion decodes a provider message
 * whose request id holds JSON into this type.
 */
package wearable

import app.core.LoggerProvider
import org.json.JSONObject
import wearable2.WearableRequest
import wearable2.WearableResponse

class WearableMessage(private val messageId: Int, private val data: String) :
    WearableResponse {

    override val payload: String
        get() = data

    override val statusCode: Int
        get() = messageId

    companion object
    {
        // For example, a request id of {"messageId":5,"data":"x"} gives a message with id 5 and
        // body "x". A null id, bad JSON or a missing key is logged and returns null.
        fun fromProviderMessage(providerMessage: WearableRequest): WearableMessage? {
            return try {
                val json = JSONObject(providerMessage.getRequestId()!!)
                WearableMessage(json.getInt("messageId"), json.getString("data"))
            } catch (e: Exception) {
                LoggerProvider.getLogger()?.error(
                    WearableMessage::class.java.simpleName,
                    e,
                    "Error parsing message from wearable"
                )
                null
            }
        }
    }
}
