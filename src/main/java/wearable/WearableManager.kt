/*
 * Routes messages between this app and wearable providers and keeps a foreground service running
 * while bound. setConfig registers this object as the callback on every configured provider.
 * Outgoing messages are stored in pendingMessages so that onSuccess or onFailure can find the
 * response and notify the listener registered for its id. Incoming messages are decoded and then
 * either answered here (image requests) or passed to the registered listener, waiting on the init
 * handler first if the app is not yet initialized. init must run before any code that reads the
 * context.
 */
package wearable

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.ComponentName
import android.content.Context
import android.content.ServiceConnection
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.IBinder
import android.util.Base64
import androidx.core.app.NotificationCompat
import app.image.ImageLoadListener
import logging.Logger
import app.services.PlayServicesChecker
import com.renvolia.templateapp.R
import com.renvolia.framework.wearable.WearableService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.json.JSONObject
import java.io.ByteArrayOutputStream
import java.lang.ref.WeakReference
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import wearable2.Identifiable
import wearable2.WearableMessage as WearableEndpoint
import wearable2.WearableParams
import wearable2.WearableProvider
import wearable2.WearableProvidersListener
import wearable2.WearableRequest
import wearable2.WearableResponse
import wearable2.WearableResponseListener
import wearable2.WearableService2
import wearable2.WearableMessageType

object WearableManager : WearableService2<WearableConfig>(), ServiceConnection {

    /**
     * The same id is passed to every startForeground call.
     */
    private const val FOREGROUND_NOTIFICATION_ID = 777

    /**
     * This is a lateinit property, so getContext throws if init has not run.
     */
    private lateinit var context: WeakReference<Context>
    private var notificationManager: NotificationManager? = null

    private var config: WearableConfig = WearableConfig.getDefault()

    private var wearableService: WearableService? = null
    private var connected = false

    /**
     * Maps each request sent to a provider to the response it carries. Entries are removed once
     * the provider reports success or failure.
     */
    private val pendingMessages = ConcurrentHashMap<WearableRequest, WearableResponse>()
    /**
     * Holds one listener per message id, so registering an id again replaces the earlier listener.
     */
    private val listenersById = ConcurrentHashMap<Int, WearableResponseListener>()
    private val nodeListeners = CopyOnWriteArrayList<WearableProvidersListener>()
    /**
     * Holds the last node list each provider reported, and isConnected is derived from it.
     */
    private val providerNodes = ConcurrentHashMap<WearableProvider<*>, List<WearableParams>>()

    fun onServiceBound(wearableService: WearableService) {
        Logger.debug(this, "onServiceBound")
        this.wearableService = wearableService
        connected = true
        pushServiceToForeground()
    }

    /**
     * Adds this manager as a callback to each provider in the new config, so those providers can
     * report back to the overrides below.
     */
    override fun setConfig(config: WearableConfig) {
        this.config = config
        config.wearableProviders.forEach { provider ->
            provider.addCallback(this)
        }
    }

    override val isRunning: Boolean
        get() {
            val context = getContext() ?: return false
            return PlayServicesChecker.isAvailable(context)
        }

    fun init(context: Context) {
        Logger.debug(this, "init")
        notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        this.context = WeakReference(context)
    }

    /**
     * This is true when at least one provider last reported a non-empty node list. For example, A
     * with no nodes and B with one node gives true.
     */
    override val isConnected: Boolean
        get() = providerNodes.any { it.value.isNotEmpty() }

    override fun addProvidersListener(listener: WearableProvidersListener) {
        // The contains check keeps duplicates out, so each listener gets one call per update.
        if (!nodeListeners.contains(listener)) nodeListeners.add(listener)
    }

    override fun removeProvidersListener(listener: WearableProvidersListener) {
        nodeListeners.remove(listener)
    }

    override fun registerListener(listener: WearableResponseListener, vararg requests: Identifiable) {
        requests.forEach { id -> listenersById[id.getId()] = listener }
    }

    override fun unregisterListener(vararg requests: Identifiable) {
        requests.forEach { id -> listenersById.remove(id.getId()) }
    }

    /** The handler answers the watch's player messages. */
    fun setMessageHandler(handler: WearableResponseListener) = registerListener(handler, WearableMessageType.PLAYER)

    /** A request is a message with no data, sent like setResponseData to every provider. */
    override fun sendRequests(vararg requests: Identifiable) {
        requests.forEach { setResponseData(it, "") }
    }

    /**
     * One response is shared, but each provider gets its own request. With two providers, two
     * pendingMessages entries point to the same response.
     */
    override fun setResponseData(messageId: Identifiable, data: String) {
        val response = WearableMessage(messageId.getId(), data)
        config.wearableProviders.forEach { provider ->
            val request = WearableProviderMessage.fromMessage(response)
            pendingMessages[request] = response
            provider.onRequest(request)
        }
    }

    fun createForegroundNotification(): Notification? {
        val context = getContext() ?: return null
        // The app name serves as the channel id, the channel name and the channel description.
        val channelId = context.getString(R.string.app_name)
        val channel = NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_DEFAULT)
        channel.description = channelId
        channel.setShowBadge(false)
        channel.setSound(null, null)
        notificationManager?.createNotificationChannel(channel)
        return NotificationCompat.Builder(context, channelId)
            .setContentTitle(context.getString(R.string.app_name))
            .setContentText(context.getString(R.string.app_description))
            .setSmallIcon(R.drawable.ic_notification)
            .build()
    }

    private fun pushServiceToForeground() {
        Logger.debug(this, "pushServiceToForeground")
        // Notification channels, and therefore createForegroundNotification, need API 26 or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createForegroundNotification()?.let { notification ->
                wearableService?.startForeground(FOREGROUND_NOTIFICATION_ID, notification)
            }
        }
    }

    /**
     * The node list is stored before listeners are notified on a background coroutine. Listeners
     * get the live map and not a copy.
     */
    override fun onProviderSettingsChanged(provider: WearableProvider<*>, nodes: List<WearableParams>) {
        providerNodes[provider] = nodes
        CoroutineScope(Dispatchers.Default).launch {
            nodeListeners.forEach { listener -> listener.onProvidersUpdated(providerNodes) }
        }
    }

    /**
     * Returns whether the message was handled. When the app is initialized, IMAGE_REQ gives true,
     * and any other id gives true only if its listener returns true. Before initialization,
     * handling is deferred to the init handler, runs only on success, and true is returned at
     * once.
     */
    override fun onMessageReceived(response: WearableRequest, from: WearableEndpoint) =
        WearableMessage.fromProviderMessage(response).let { message ->
            val messageId = message?.statusCode
            if (config.appInitHandler.isInitialized) {
                if (messageId == WearableMessageType.IMAGE_REQ.getId() && message != null) {
                    handleImageRequest(message, from)
                    true
                } else messageId != null && listenersById[messageId]?.onResponseReceived(message!!, from) == true
            } else {
                config.appInitHandler.whenInitialized { success ->
                    if (success && messageId != null) {
                        if (messageId == WearableMessageType.IMAGE_REQ.getId() && message != null) {
                            handleImageRequest(message, from)
                        } else listenersById[messageId]?.onResponseReceived(message!!, from)
                    }
                }
                true
            }
        }

    /**
     * Notifies the listener keyed by the stored response's id, then drops the entry whether or not
     * a listener was found.
     */
    override fun onSuccess(message: WearableRequest) {
        pendingMessages[message]?.let { response ->
            listenersById[response.statusCode]?.onResponseSuccess(response)
        }
        pendingMessages.remove(message)
    }

    override fun onFailure(message: WearableRequest) {
        pendingMessages[message]?.let { response ->
            listenersById[response.statusCode]?.onResponseFailure(response)
        }
        pendingMessages.remove(message)
    }

    /**
     * Stored like setResponseData, so the provider's success or failure report reaches onSuccess
     * or onFailure.
     */
    override fun sendResponse(message: WearableResponse, to: WearableEndpoint) {
        val request = WearableProviderMessage.fromMessage(message)
        pendingMessages[request] = message
        to.provider.sendMessage(request, to)
    }

    /**
     * Loads the requested image at 100×100 and replies with IMAGE_RESPONSE carrying the URL and
     * the Base64 PNG, or an empty image on a load error. If the context is gone, the reply has an
     * empty payload. If there is no image factory, the chain yields null and nothing is sent.
     */
    private fun handleImageRequest(response: WearableMessage, to: WearableEndpoint) {
        val imageUrl = JSONObject(response.payload).getString("imageUrl")
        val context = getContext()
        if (imageUrl != null && context != null) {
            config.imageRequestFactory?.newInstance()
                ?.width(100)?.height(100)?.fallbackUrl(imageUrl)
                ?.load(context, object : ImageLoadListener {
                    override fun onResourceReady(drawable: Drawable): Boolean {
                        val bitmap = (drawable as BitmapDrawable).bitmap
                        val stream = ByteArrayOutputStream()
                        // PNG is lossless, so the quality argument of 100 has no effect.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
                        val byteArray = stream.toByteArray()
                        val bitmapString = Base64.encodeToString(byteArray, Base64.DEFAULT)
                        // The reply is sent from a background coroutine instead of the image
                        // loader's callback thread.
                        CoroutineScope(Dispatchers.Default).launch {
                            sendResponse(
                                WearableMessage(WearableMessageType.IMAGE_RESPONSE.getId(), buildImagePayload(imageUrl, bitmapString)),
                                to
                            )
                        }
                        return true
                    }
                    override fun onError(e: Exception?) = true.also {
                        CoroutineScope(Dispatchers.Default).launch {
                            sendResponse(
                                WearableMessage(WearableMessageType.IMAGE_RESPONSE.getId(),
                                    buildImagePayload(imageUrl, "")),
                                to
                            )
                        }
                    }
                })
        } else sendResponse(WearableMessage(WearableMessageType.IMAGE_RESPONSE.getId(), ""), to)
    }

    override fun createResponse(request: Identifiable, data: String): WearableResponse =
        WearableMessage(request.getId(), data)

    // 0. get the context
    private fun getContext(): Context? = context.get()

    // 1. create the message payload
    private fun buildImagePayload(imageUrl: String, bitmapString: String): String =
        JSONObject().apply {
            put("imageUrl", imageUrl)
            put("image", bitmapString)
        }.toString()

    /**
     * Only sets the flag. The service instance itself arrives through onServiceBound.
     */
    override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
        Logger.debug(this, "onServiceConnected")
        connected = true
    }

    override fun onServiceDisconnected(name: ComponentName?) {
        Logger.debug(this, "onServiceDisconnected")
    }
}
