/*
 * Operations the wearable service offers callers: connection state, provider listeners, response
 * listeners registered for given requests, sending requests, and building and sending responses.
 */
package wearable2

interface WearableController {
    val isRunning: Boolean
    val isConnected: Boolean
    fun addProvidersListener(cb: WearableProvidersListener)
    fun removeProvidersListener(cb: WearableProvidersListener)

    fun registerListener(listener: WearableResponseListener, vararg requests: Identifiable)
    fun unregisterListener(vararg requests: Identifiable)

    fun sendRequests(vararg requests: Identifiable)

    fun createResponse(request: Identifiable, data: String): WearableResponse
    fun setResponseData(request: Identifiable, data: String)
    fun sendResponse(response: WearableResponse, message: WearableMessage)
}
