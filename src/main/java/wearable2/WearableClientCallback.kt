/*
 * Events a transport reports: incoming messages, send success or failure, and changes to provider
 * settings.
 */
package wearable2

interface WearableClientCallback {
    fun onMessageReceived(response: WearableRequest, from: WearableMessage): Boolean
    fun onSuccess(message: WearableRequest)
    fun onFailure(message: WearableRequest)
    fun onProviderSettingsChanged(provider: WearableProvider<*>, params: List<WearableParams>)
}
