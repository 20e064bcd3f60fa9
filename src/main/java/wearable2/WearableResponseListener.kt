/*
 * Notified when a response is received, succeeds or fails, and is given the response each time.
 */
package wearable2

interface WearableResponseListener {
    fun onResponseReceived(response: WearableResponse, from: WearableMessage): Boolean
    fun onResponseSuccess(response: WearableResponse)
    fun onResponseFailure(response: WearableResponse)
}
