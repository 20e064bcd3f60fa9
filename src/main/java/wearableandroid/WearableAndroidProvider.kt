package wearableandroid

import com.google.android.gms.wearable.MessageEvent
import com.google.android.gms.wearable.Wearable
import wearable.WearableProviderMessage
import wearable2.WearableClientCallback
import wearable2.WearableMessage
import wearable2.WearableProvider
import wearable2.WearableProviderConfig
import wearable2.WearableRequest
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The watch's transport through Play services: messages from the watch (WearableListenerService) go to the
 * callbacks (WearableManager); requests and answers go out through the message client, to the watch that asked or
 * to every watch that offers the app's capability.
 */
object WearableAndroidProvider : WearableProvider<WearableProviderConfig>() {
    const val PATH = "/player"

    private val callbacks = CopyOnWriteArrayList<WearableClientCallback>()

    override fun addCallback(cb: WearableClientCallback) {
        if (!callbacks.contains(cb)) callbacks.add(cb)
    }

    fun onMessageReceived(event: MessageEvent) {
        val request = WearableProviderMessage(String(event.data))
        val from = WearableMessage(event.sourceNodeId, this, null)
        callbacks.forEach { it.onMessageReceived(request, from) }
    }

    override fun onRequest(message: WearableRequest) {
        WearableAndroidManager.nodesFor(PATH.trimStart('/')).forEach { send(message, it) }
    }

    override fun sendMessage(message: WearableRequest, to: WearableMessage) = send(message, to.id)

    private fun send(message: WearableRequest, nodeId: String) {
        val context = WearableAndroidManager.context ?: return
        val sent = Wearable.getMessageClient(context).sendMessage(nodeId, PATH, message.getRequestId().toByteArray())
        callbacks.forEach { if (sent) it.onSuccess(message) else it.onFailure(message) }
    }
}
