/*
 * A channel that accepts callbacks, handles incoming requests and sends a request addressed to a
 * given message.
 */
package wearable2

interface WearableTransport {

    fun addCallback(cb: WearableClientCallback)

    fun onRequest(message: WearableRequest)

    fun sendMessage(
        message: WearableRequest,
        to: WearableMessage,
    )
}
