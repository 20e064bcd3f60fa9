/*
 * Runs downloads as a process-wide singleton that starts and binds a DownloadService and hands
 * requests to a DownloadHelper, while a ContentStore keeps per-content metadata and download
 * states. init must come first, because the context lives in a lateinit weak reference; setConfig
 * then sets up the store and the helper. A new request is kept as pending and the service is
 * started and bound. Once the connection reports back, the pending request runs through
 * startDownload again and is dispatched directly for private storage or after a permission grant
 * for shared storage. Helper events and failures found here fan out to listeners on background
 * coroutines.
 */
package app.download

import android.Manifest
import android.app.Activity
import android.app.ForegroundServiceStartNotAllowedException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Build
import android.os.IBinder
import android.widget.Toast
import androidx.lifecycle.Observer
import com.renvolia.framework.download.DownloadService
import logging.Logger
import permissionrequest.PermissionCallback
import permissionrequest.PermissionRequest
import permissions.PermissionStrings
import com.renvolia.templateapp.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.download2.ContentStore
import permissions.PermissionManager
import app.storage.StorageUtil
import downloadcore.BaseDownloadConfig
import downloadcore.BaseDownloadManager
import downloadcore.ContentId
import downloadcore.ContentMetadata
import downloadcore.DownloadEvent
import downloadcore.DownloadEvent.EventType.COMPLETE_FAILED
import downloadcore.DownloadListener
import downloadcore.DownloadRequest
import player.PlayerService
import java.lang.ref.WeakReference

/**
 * As an object, all state below is shared by every caller. It is also its own ServiceConnection,
 * PermissionCallback and DownloadListener, so the service binding, the permission result and the
 * helper events all call back into it.
 */
object DownloadManager: BaseDownloadManager<DownloadConfig>(), ServiceConnection, PermissionCallback, DownloadListener  {

    private var service: DownloadService? = null
    /**
     * Becomes true when the connection reports in or when onServiceStarted runs, and decides in
     * startDownload whether to start the service or dispatch at once.
     */
    private var bound: Boolean = false
    private lateinit var contextRef: WeakReference<Context>
    /**
     * Held weakly so the Activity can still be collected; it stays null until the first accepted
     * startDownload.
     */
    private var activityRef: WeakReference<Activity?>? = null

    private var foreground: Boolean = false
    /**
     * The single request waiting for the binding or for the permission result. A newer request
     * replaces it, and stopService or a failed start clears it.
     */
    private var pendingRequest: DownloadRequest? = null

    /**
     * Reset to the current time on each onServiceStarted and handed to the helper together with
     * the service.
     */
    private var lastTimestamp: Long = System.currentTimeMillis()

    private var config = DownloadConfig.default
    private val listeners = mutableListOf<DownloadListener>()
    private val contentStore = ContentStore()
    /**
     * The helper gets this object as its listener, so its events come back through
     * onDownloadEvent.
     */
    private val downloadHelper = DownloadHelper( this, contentStore)

    // =========================================================
    // PUBLIC API
    // =========================================================

    fun init(context: Context) {
        Logger.info(this, "init")
        // Must run before any member that reads context, because reading the lateinit contextRef
        // earlier throws UninitializedPropertyAccessException.
        contextRef = WeakReference(context)
    }

    override fun setConfig(config: DownloadConfig) {
        this.config = config
        // The store is set up only while a context is still reachable; calling this before init
        // throws through the context getter.
        context?.let { contentStore.setup(it, this.config, downloadHelper) }
        downloadHelper.setConfig(config)
    }

    override fun startDownload(request: DownloadRequest, activity: Activity?) {

        Logger.info(this,"startDownload ${request.contentId}")
        // Content the helper already holds is ignored, so repeated calls do not queue it twice.
        if (isQueued(request.contentId)) return

        if (StorageUtil.isExternalStorageMounted) {

            config.lifecycleManager?.addCallback(this)

            // Stored before the service starts so that onServiceConnected can pick it up through
            // resumePendingDownload.
            setPendingRequest(request)
            this.activity = activity

            if (!bound) {
                // The action is the service's qualified class name followed by
                // .action.START_DOWNLOAD, and it is set only on the bind intent.
                startService(DownloadService::class.java.name + ".action.START_DOWNLOAD")
            } else {
                // Private storage needs no permission. Shared storage asks for
                // WRITE_EXTERNAL_STORAGE, and dispatch happens in onPermissionsResult.
                // Without a lifecycleManager nothing is dispatched.
                if (config.storageType == BaseDownloadConfig.StorageType.PRIVATE) {
                    dispatchRequest(request)
                } else if (activity != null) {
                    config.lifecycleManager?.let {
                        PermissionManager.request(
                            activity,
                            PermissionRequest(
                                it,
                                listOf(Manifest.permission.WRITE_EXTERNAL_STORAGE),
                                PermissionStrings("", "", ""),
                                this
                            )
                        )
                    }
                } else {
                    dispatchRequest(request)
                }
            }
        } else {
            // With no mounted external storage the request fails at once with a toast and a
            // COMPLETE_FAILED event; both are skipped if the context is gone.
            context?.let {
                Toast.makeText(it, R.string.download_failed, Toast.LENGTH_SHORT).show()
                fireDownloadEvent( DownloadEvent(it, request, COMPLETE_FAILED, error = null))
            }
        }
    }

    override fun resumePendingDownload() {
        // Runs startDownload again with the stored request and the last remembered activity, which
        // may have been collected by now.
        pendingRequest?.let { startDownload(it, activity) }
    }

    override fun stop() {
        stopService()
    }

    override fun addListener(listener: DownloadListener) {
        // Duplicates are dropped, so a listener is not notified twice for one event.
        if (listeners.contains(listener)) return
        listeners.add(listener)
    }

    override fun removeListener(listener: DownloadListener) {
        listeners.remove(listener)
    }

    override fun addContent(content: ContentId) {
        contentStore.addContent(content)
    }

    override fun getContentKey(content: ContentId): String {
        return contentStore.getContentKey(content)
    }

    override fun getDownloadStates(): Map<String, ContentMetadata> {
        return contentStore.downloadStates
    }

    override fun getProgress(content: ContentId): Float? {
        return downloadHelper.getProgress(content)
    }

    /** The progress of the content's download (0 to 100), 0 when it is not downloading. */
    fun getDownloadProgress(content: ContentId): Float = getProgress(content) ?: 0f

    /**
     * Same test as isQueued: whether the helper holds the content.
     */
    fun isDownloading(content: ContentId): Boolean = isQueued(content)

    /** The id the content's download metadata is kept under. */
    fun getMetadataId(content: ContentId): String = contentStore.getMetadata(content)?.id ?: getContentKey(content)

    fun isCurrent(service: PlayerService?, currentService: PlayerService?): Boolean = isSameContent(service, currentService)

    override fun isDownloaded(content: ContentId): Boolean {
        return contentStore.isDownloaded(content)
    }

    override fun isQueued(content: ContentId): Boolean {
        return downloadHelper.hasContent(content)
    }

    override fun onForegroundRemoved() {
        removeServiceFromForeground()
    }

    override fun onForegroundRestored() {
        // Only a bound service can be brought back to the foreground; before binding,
        // onServiceStarted makes that choice.
        if (bound) pushServiceToForeground()
    }

    override fun addDownloadObserver(observer: Observer<Map<String, ContentMetadata>>) {
        contentStore.addObserver(observer)
    }

    override fun removeDownloadObserver(observer: Observer<Map<String, ContentMetadata>>) {
        contentStore.removeObserver(observer)
    }

    override fun cancelRequest(request: DownloadRequest) {
        Logger.debug(this,"cancel ${request.contentId}")
        downloadHelper.cancel ( request )
    }

    override fun cancelNotification(id: Int) {
        Logger.debug(this,"cancel $id")
        downloadHelper.cancelById ( id  )
    }

    /** Deletes the content's downloaded file and its metadata (the delete action, and a download whose file is gone). */
    override fun showNotification(request: DownloadRequest) {
        context?.let { downloadHelper.deleteDownloadFile(it, request) }
    }

    /** The downloaded file's uri, while the content's download is on the device. */
    fun getDownloadedUri(content: ContentId): String? =
        if (isDownloaded(content)) contentStore.getMetadata(content)?.uriForContent else null

    // =========================================================
    // INTERNAL SERVICE MANAGEMENT
    // =========================================================

    private fun startService(action: String) {

        Logger.debug(this,"startService")

        context?.let { context ->

            try {
                // startForegroundService exists from API 26 and is used only when the app is in
                // the foreground or the config forces the notification; otherwise a plain start is
                // made.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && shouldRunInForeground()) {
                    context.startForegroundService(Intent(context, DownloadService::class.java))
                } else {
                    context.startService(Intent(context, DownloadService::class.java))
                }

                // Binding uses a separate intent that carries the action, and BIND_AUTO_CREATE
                // creates the service if the start above did not.
                val intent = Intent(context, DownloadService::class.java)
                intent.action = action

                context.bindService(intent, this, Context.BIND_AUTO_CREATE)

            } catch (e: Exception) {

                // From API 31, starting a foreground service from the background throws
                // ForegroundServiceStartNotAllowedException, which is logged as a warning rather
                // than an error.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S &&
                    e is ForegroundServiceStartNotAllowedException
                ) {
                    Logger.warn(
                        context,
                        "Cannot start foreground service whilst app is in the background API 31+"
                    )
                } else {
                    Logger.error(context, e, "Could not start the download service")
                }

                // In both cases the pending request is reported as COMPLETE_FAILED and then
                // dropped, so a later connection does not resume it.
                pendingRequest?.let {
                    fireDownloadEvent( DownloadEvent(context, it, COMPLETE_FAILED))
                }

                pendingRequest = null
            }
        }
    }

    private fun stopService() {

        Logger.debug(this, "stopService")
        // Cleared first so that resumePendingDownload has nothing to run again afterwards.
        pendingRequest = null
        downloadHelper.release()

        removeServiceFromForeground()

        foreground = false

        if (bound) {
            // Unbinding only while bound, because Android throws IllegalArgumentException when
            // unbinding a connection that is not registered.
            context?.unbindService(this)
            bound = false
        } else {
            Logger.debug(this, "Service not bound")
        }

        // The service is also told to stop itself, since a service started with startService keeps
        // running after the unbind.
        service?.stopSelf()
        service = null

        config.downloadProvider?.onStop()
    }

    private fun shouldRunInForeground(): Boolean {
        // True when the lifecycle manager reports the app in the foreground or when the config
        // forces the notification; without a lifecycle manager only the flag counts.
        return (config.lifecycleManager != null && config.lifecycleManager!!.isInForeground()) ||
                config.showNotificationInForeground
    }

    private fun pushServiceToForeground() {
        Logger.debug(this,"pushServiceToForeground")
        service?.let {
            // The helper shows the notification on the service; nothing happens until
            // onServiceStarted has set the service.
            downloadHelper.showNotification(it, config)
            foreground = true
        }
    }

    private fun removeServiceFromForeground() {
        Logger.debug(this, "removeServiceFromForeground")
        // stopForeground(true) also removes the notification.
        service?.stopForeground(true)
        foreground = false
    }

    // =========================================================
    // DOWNLOAD HANDLING
    // =========================================================

    private fun dispatchRequest(request: DownloadRequest) {
        // The request is dropped without notice when the context has been collected.
        context?.let { downloadHelper.enqueue(it, request) }
    }

    /**
     * Receives the running service and sets bound as well, so a startDownload after this
     * dispatches directly even if onServiceConnected has not fired yet.
     */
    fun onServiceStarted(service: DownloadService) {
        this.service = service
        lastTimestamp = System.currentTimeMillis()
        downloadHelper.attach(service, lastTimestamp)
        if (shouldRunInForeground()) {
            pushServiceToForeground()
        }
        bound = true
    }

    private fun fireDownloadEvent(event: DownloadEvent) {
        Logger.info(this,"fireDownloadEvent $event")
        // fire on background thread
        for (listener in listeners) {
            // Each listener gets its own coroutine on Dispatchers.Default, so listeners may run in
            // any order or at the same time, and a slow listener does not block the caller.
            CoroutineScope(Dispatchers.Default).launch {
                listener.onDownloadEvent(event)
            }
        }
    }

    // =========================================================
    // CALLBACKS
    // =========================================================

    override fun onDownloadEvent( evt: DownloadEvent ) {
        fireDownloadEvent(evt)
    }

    override fun onServiceConnected(name: ComponentName, binder: IBinder) {
        Logger.debug(this,"onServiceConnected")
        bound = true
        // The request stored while the service was starting goes out now.
        resumePendingDownload()
    }

    override fun onServiceDisconnected(name: ComponentName) {
        Logger.debug(this,"onServiceDisconnected")
        bound = false
    }

    /**
     * A denied permission leaves the request pending and reports nothing to listeners.
     */
    override fun onPermissionsResult(granted: Boolean) {
        Logger.info(this,"onPermissionRequestComplete granted : $granted")
        if (granted) {
            pendingRequest?.let { dispatchRequest(it) }
        }
    }

    // ===============================
    // boilerplate
    // ===============================

    private val context: Context?
        get() = contextRef.get()

    private var activity: Activity?
        get() = activityRef?.get()
        set(value) {
            // Null is wrapped too, so the getter then returns null.
            activityRef = WeakReference(value) }

    override fun isSameContent(serviceOne: PlayerService?, serviceTwo: PlayerService?): Boolean {
        // True only when both are ContentId instances with equal content keys. Null or any other
        // type gives false, even when both arguments are the same object.
        return  if ( serviceOne is ContentId && serviceTwo is ContentId) {
            getContentKey(serviceOne) == getContentKey(serviceTwo) }
        else { false }
    }

    private fun setPendingRequest(request: DownloadRequest) {
        // Storing the same request again does not reach the helper. A different request replaces
        // the pending one and is marked in the helper through enqueueId.
        if (request == pendingRequest) return
        pendingRequest = request
        downloadHelper.enqueueId(request)
    }
}
