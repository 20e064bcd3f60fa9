/*
 * Tracks download requests for a download service. Requests enter through enqueue and either start
 * at once or wait in a queue when execution is not parallel. A started request goes to the
 * configured download provider, with this object registered as its listener. Provider events
 * return through onDownloadEvent, which updates progress and notifications, finalizes successful
 * downloads into the content store, removes failed or cancelled requests, and then forwards every
 * event to the download manager. setConfig and attach must run before enqueue can start anything,
 * because enqueue returns without a config and startRequest does nothing without a notification
 * helper.
 */
package app.download

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import com.renvolia.framework.download.DownloadService
import downloadcore.BaseDownloadConfig
import downloadcore.ContentId
import downloadcore.ContentMetadata
import downloadcore.DownloadEvent
import downloadcore.DownloadEvent.EventType
import downloadcore.DownloadListener
import downloadcore.DownloadRequest
import app.image.ImageLoadListener
import app.imageutil.toImageRequest
import java.io.File
import java.lang.ref.WeakReference
import java.util.ArrayList
import java.util.Collections
import java.util.HashMap
import java.util.concurrent.ConcurrentLinkedQueue
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Logger
import app.download2.ContentStore
import app.download2.DrawableDownload
import notification.NotificationHelper

/**
 * Acts as the provider's DownloadListener. The three maps below store a request's notification id
 * and content key, and removeRequest clears all of them together.
 */
class DownloadHelper(
    private val downloadManager: DownloadManager,
    private val metadataHelper: ContentStore
) : DownloadListener {

    /**
     * Stays null until setConfig. While it is null, enqueue, cancel, finalizeDownload,
     * handleProgress and summary updates skip their work.
     */
    private var config: DownloadConfig? = null
    /**
     * Weakly held, so once the service is gone, PendingRequest.run and successful finalization do
     * nothing.
     */
    private var contextRef: WeakReference<Context>? = null
    private val context get() = contextRef?.get()

    private var notificationHelper: NotificationHelper? = null

    /**
     * Captures the config in effect at enqueue time, so a queued request later starts with that
     * config even if setConfig has replaced it. run returns null when the context is gone.
     */
    inner class PendingRequest(val request: DownloadRequest, private val config: DownloadConfig) {
        fun run() = context?.let { startRequest(it, request, config) }
    }

    /**
     * Filled only in sequential mode while a request is active; startNextIfIdle takes from it one
     * at a time.
     */
    private val pendingRequests = ConcurrentLinkedQueue<PendingRequest>()
    /**
     * Its size decides whether a sequential enqueue starts a request or queues it.
     */
    private val activeRequests: MutableList<DownloadRequest> =
        Collections.synchronizedList(ArrayList<DownloadRequest>())

    /**
     * requestToId and idToRequest form a two-way map filled by enqueueId. The id doubles as the
     * notification id for cancelling and progress updates.
     */
    private val requestToId = HashMap<DownloadRequest, Int>()
    private val idToRequest = HashMap<Int, DownloadRequest>()
    /**
     * Filled at the end of enqueue, so hasContent answers for pending and active requests alike.
     */
    private val uriToRequest = HashMap<ContentId, DownloadRequest>()
    /**
     * Fixed seed, so every DownloadHelper draws the same sequence of ids.
     */
    private val idGenerator = Random(123)

    private fun getRequestId(request: DownloadRequest) = requestToId[request]
    private fun hasActiveRequests() = activeRequests.size > 0
    private fun hasPendingRequests() = pendingRequests.size > 0

    /**
     * removeRequest calls this before removing anything, so a result of one means the request
     * being removed was the only one left.
     */
    private fun isSingleDownload(): Boolean {
        return (pendingRequests.size + activeRequests.size) == 1
    }

    private fun isIdle(): Boolean {
        return !hasActiveRequests() && !hasPendingRequests()
    }

    fun hasContent(content: ContentId): Boolean {
        return findRequestByContent(content) != null
    }

    /**
     * Matches by DownloadRequest equality and returns the first matching wrapper, or null.
     */
    private fun findRequest(
        request: DownloadRequest,
        pendingRequests: ConcurrentLinkedQueue<PendingRequest>
    ): PendingRequest? {
        for (pendingRequest in pendingRequests) {
            pendingRequest?.let {
                if (request == it.request) {
                    return pendingRequest
                }
            }
        }
        return null
    }

    private fun isPending(
        request: DownloadRequest,
        pendingRequests: ConcurrentLinkedQueue<PendingRequest>
    ): Boolean {
        return findRequest(request, pendingRequests) != null
    }

    private fun dispatchEvent(event: DownloadEvent) {
        downloadManager.onDownloadEvent(event)
    }

    /**
     * Order matters here. The single-download check is taken before anything is removed, and the
     * notification is cancelled before requestToId loses the id it looks up.
     */
    private fun removeRequest(request: DownloadRequest) {
        Logger.log(this, "removeRequest " + request)

        val isSingleDownload = isSingleDownload()

        request.progress = 0f

        cancelNotification(request, requestToId)

        getRequestId(request)?.let { idToRequest.remove(it) }
        requestToId.remove(request)
        uriToRequest.remove(request.content)

        // The request leaves both collections before startNextIfIdle, so a queued request starts
        // only when this was the last active one.
        activeRequests.remove(request)
        removePendingRequest(request)
        startNextIfIdle(activeRequests, pendingRequests)

        Logger.log(this, "remaining request queue size " + pendingRequests.size)
        Logger.log(this, "num remaining requests in progress " + activeRequests.size)
        Logger.log(this, "requests in progress " + activeRequests)

        // Example: with one active request and nothing queued, the earlier count was one and both
        // collections are now empty, so ALL_REQUESTS_PROCESSED is sent before the manager stops.
        if (isIdle()) {
            Logger.log(this, "All downloads processed, clear down")
            if (isSingleDownload) {
                dispatchEvent(DownloadEvent(this, request, EventType.ALL_REQUESTS_PROCESSED))
            }
            downloadManager.stop()
        } else {
            Logger.log(this, "Update notification summary for completed download")
            config?.let { c -> notificationHelper?.updateSummary(c, activeRequests) }
        }
    }

    private fun removePendingRequest(request: DownloadRequest) {
        findRequest(request, pendingRequests)?.let { pendingRequests.remove(it) }
    }

    private fun startNextIfIdle(
        requestsInProgress: List<DownloadRequest>,
        pendingRequests: ConcurrentLinkedQueue<PendingRequest>
    ) {
        // Polls exactly one pending request; PendingRequest.run then adds it to activeRequests
        // through startRequest.
        if (requestsInProgress.size == 0) {
            if (pendingRequests.size > 0) {
                pendingRequests.poll()?.run()
            }
        }
    }

    /**
     * Build the on disk [Uri] for this [request] - this will differ depending
     * on the [BaseDownloadConfig.StorageType] of the [config]
     */
    private fun buildDestinationUri(
        context: Context,
        config: DownloadConfig,
        request: DownloadRequest
    ) = if (config.storageType == BaseDownloadConfig.StorageType.PRIVATE) {
        // Private storage uses the app's external podcasts directory and public storage the shared
        // downloads directory. Both append the download title as the last path segment.
        Uri.fromFile(context.getExternalFilesDir(Environment.DIRECTORY_PODCASTS)).buildUpon()
            .appendPath(request.content.downloadTitle).build()
    } else {
        Uri.fromFile(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS))
            .buildUpon().appendPath(request.content.downloadTitle).build()
    }

    /**
     * Finds the media-store audio row whose DATA column equals the file path and builds a content
     * URI from its id. Returns null when there is no cursor or no matching row.
     */
    private fun queryMediaUri(context: Context, uri: Uri): Uri? {
        var result: Uri? = null
        val cursor = context.contentResolver.query(
            MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
            arrayOf(MediaStore.Audio.Media._ID),
            MediaStore.Audio.Media.DATA + "=? ",
            arrayOf<String?>(uri.path),
            null
        )
        if (cursor != null && cursor.moveToFirst()) {
            val id = cursor.getInt(
                cursor.getColumnIndex(
                    MediaStore.MediaColumns._ID
                )
            )
            result = Uri.withAppendedPath(
                MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                id.toString()
            )
        }
        cursor?.close()
        return result
    }

    /**
     * Assuming the download completed successfully (that we got a COMPLETE_SUCCESS flagged [DownloadEvent])
     * then we finalize the download by:
     *
     * - populating the [ContentId.downloadFileUri]
     * - updating the download metadata for the file in question, then its image
     *
     */

    private fun finalizeDownload(context: Context, event: DownloadEvent) {
        // Without the uri_for_content extra there is nothing to finalize, and the request is left
        // untouched.
        val uriForContent = event.extras?.getString("uri_for_content") ?: return
        config?.let { config ->
            val downloadFileUri = if (config.storageType == BaseDownloadConfig.StorageType.PRIVATE) {
                Uri.parse(uriForContent)
            } else {
                uriForContent.let { Uri.parse(it) }.let { queryMediaUri(context, it) }
            }
            event.request.content.downloadFileUri = downloadFileUri

            // Metadata is written first without an image; updateMetadataImage writes it again once
            // a drawable loads.
            metadataHelper.download(DrawableDownload(context.applicationContext, config, event.request))

            updateMetadataImage(context, config, event)
        }
    }

    private fun updateMetadataImage(context: Context, config: DownloadConfig, event: DownloadEvent) {
        // Runs on the IO dispatcher in a new scope, so finalizeDownload returns before the image
        // loads. Nothing is loaded without an image request factory or when the URL yields no
        // request.
        CoroutineScope(Dispatchers.IO).launch {
            val downloadImageUrl = event.request.content.downloadImageUrl
            config.imageRequestFactory?.let { imageRequestFactory ->
                downloadImageUrl.toImageRequest(imageRequestFactory)?.load(context, object :
                    ImageLoadListener {
                    // A load error is only logged, leaving the imageless metadata written earlier
                    // in place.
                    override fun onError(e: Exception?): Boolean {
                        Logger.error(
                            this, e,
                            "Problem loading image for download metadata $downloadImageUrl"
                        )
                        return true
                    }

                    override fun onResourceReady(drawable: Drawable): Boolean {
                        Logger.log(this, "Download metadata image resource ready")

                        // Writes the metadata a second time, now carrying the drawable.
                        metadataHelper.download(
                            DrawableDownload(
                                context.applicationContext,
                                config,
                                event.request,
                                drawable as BitmapDrawable
                            )
                        )
                        return true
                    }
                })
            }
        }
    }

    private fun cancelNotification(
        request: DownloadRequest,
        requestToId: HashMap<DownloadRequest, Int>
    ) {
        // Does nothing for a request that never received an id from enqueueId.
        requestToId[request]?.let { requestId -> notificationHelper?.cancel(requestId) }
    }

    /**
     * False when there is no uriForContent or the parsed URI has no path; otherwise reports
     * whether a file exists there.
     */
    private fun fileExists(metadata: ContentMetadata) = metadata.uriForContent?.let {
        val uriForContent = Uri.parse(it)
        uriForContent.path?.let { path -> File(path).exists() }
    } ?: false

    /**
     * Returns File.delete's result when the file exists. Returns false when the URI has no path or
     * no file is there.
     */
    private fun deleteFile(uri: Uri): Boolean {
        val path = uri.path
        Logger.log(this@DownloadHelper, "Attempting to delete download at $path")
        return path?.let {
            val file = File(path)
            if (file.exists()) {
                file.delete()
            } else {
                Logger.log(this, "Could not delete download, file does not exist")
                false
            }
        } ?: run {
            Logger.log(this, "Could not delete download, file does not exist")
            false
        }
    }

    /**
     * Acts only when the store already holds metadata for the content. Because the request is
     * removed first, the file check below runs after its notification and mappings are gone.
     */
    private fun handleMetadataUpdated(event: DownloadEvent) {
        Logger.log(this, "handleMetadataUpdated " + event)

        event.request.progress = 0f

        if (metadataHelper.hasMetadata(event.request.content)) {

            removeRequest(event.request)

            /*
             * At this stage we need to check that the downloaded file does exist,
             * otherwise we treat the download as removed.
             */

            metadataHelper.getMetadata(event.request.content)?.let {
                if (!fileExists(it)) {
                    Logger.log(
                        this@DownloadHelper,
                        "Corresponding downloaded file could not be found for $it, deleting download"
                    )
                    // A missing file only makes the manager show a notification for the request.
                    downloadManager.showNotification(event.request)
                }
            }

        }
    }

    /**
     * Copies any progress extra onto the request. The notification updates only when both a config
     * and an id from enqueueId exist.
     */
    private fun handleProgress(event: DownloadEvent) {
        val progress = event.extras?.getFloat("progress")
        progress?.let { event.request.progress = it }
        val requestId = getRequestId(event.request)
        config?.let { c ->
            if (requestId != null) {
                notificationHelper?.updateProgress(c, event.request, requestId)
            }
        }
    }

    /**
     * On success the request stays in activeRequests at progress 100 after finalizing, until the
     * metadata-updated event removes it. Failure and cancellation go through removeRequest at
     * once.
     */
    private fun handleDownloadComplete(event: DownloadEvent, success: Boolean) {
        Logger.log(this, "handleDownloadComplete $event success : $success")
        if (success) {
            context?.let { context -> finalizeDownload(context, event) }
            event.request.progress = 100f
        } else {
            removeRequest(event.request)
        }
    }

    /**
     * False when attach has not yet created a helper, since a null result does not equal true.
     */
    fun showNotification(service: DownloadService, config: DownloadConfig) =
        notificationHelper?.startForeground(service, config, activeRequests) == true

    fun setConfig(config: DownloadConfig) {
        this.config = config
    }

    /**
     * The helper is attached to the service only if setConfig ran first.
     */
    fun attach(service: DownloadService, notificationId: Long) {
        contextRef = WeakReference(service)
        notificationHelper = NotificationHelper(notificationId).also {
            config?.let { c -> it.attach(service, c) }
        }
    }

    private fun startRequest(
        context: Context,
        request: DownloadRequest,
        config: DownloadConfig
    ) {
        notificationHelper?.let {
            Logger.log(it, "request in progress $request")

            // The request is added and the summary refreshed before the provider starts, so the
            // summary already lists it.
            activeRequests.add(request)
            it.updateSummary(config, activeRequests)

            config.downloadProvider?.addListener(this)
            config.downloadProvider?.startDownload(
                request,
                buildDestinationUri(context, config, request),
                config.downloadURLTransformer
            )
        }
    }

    // API
    fun cancel(request: DownloadRequest) {
        // A pending request never reached the provider, so cancellation is done locally: a
        // CANCELED event removes it and is forwarded to the manager. An active request is passed
        // to the provider's cancelRequest instead.
        if (isPending(request, pendingRequests)) {
            val event = DownloadEvent(this, request, EventType.CANCELED)
            handleDownloadComplete(event, false)
            dispatchEvent(event)
            return
        } else {
            val config = config ?: return
            config.downloadProvider?.cancelRequest(request)
        }
    }

    /**
     * Empties both collections and drops the helper, so startRequest does nothing until attach
     * runs again.
     */
    fun release() {
        pendingRequests.clear()
        activeRequests.clear()

        notificationHelper?.release()
        notificationHelper = null
    }

    /**
     * Nothing happens when the content has no metadata. Otherwise the metadata is deleted whenever
     * a config is set, even if the file delete failed.
     */
    fun deleteDownloadFile(context: Context, request: DownloadRequest) {
        metadataHelper.getMetadata(request.content)?.let { metadata ->
            (metadata.uriForContent?.let { it.let { uri -> Uri.parse(uri) } }
                ?.let { deleteFile(it) } ?: false)
                .also {
                    if (!it) Logger.warn(this, "Problem deleting download")
                    else Logger.log(this, "Download deleted")
                }

            config?.let { c -> metadataHelper.deleteMetadata(context, request, c) }
        }
    }

    fun enqueue(context: Context, request: DownloadRequest) {
        val config = config ?: return
        // Parallel mode starts every request at once. Sequential mode starts one only when none is
        // active and otherwise queues it.
        if (config.execution == BaseDownloadConfig.ExecutionType.PARALLEL) {
            startRequest(context, request, config)
        } else {
            if (activeRequests.size == 0) {
                startRequest(context, request, config)
            } else {
                pendingRequests.add(PendingRequest(request, config))
            }
        }
        uriToRequest[request.content] = request
    }

    fun enqueueId(request: DownloadRequest) {
        // nextInt(Int.MAX_VALUE) yields 0 to Int.MAX_VALUE - 1, so adding one keeps ids in
        // 1..Int.MAX_VALUE. An id already in use causes another draw through recursion.
        val customId = idGenerator.nextInt(Int.MAX_VALUE) + 1
        if (!requestToId.containsValue(customId)) {
            requestToId[request] = customId
            idToRequest[customId] = request
        } else {
            enqueueId(request)
        }
    }

    fun cancelById(id: Int) {
        // Ids with no mapped request are ignored.
        idToRequest[id]?.let(::cancel)
    }

    /**
     * Searches only active requests, so queued or unknown content reports 0.
     */
    fun getProgress(content: ContentId): Float {
        for (request in activeRequests) {
            if (request.content == content) {
                return request.progress
            }
        }
        return 0f
    }

    fun findRequestByContent(content: ContentId): DownloadRequest? {
        return uriToRequest[content]
    }

    /**
     * Local handling runs before forwarding, so the manager sees the progress and removal state
     * already applied. Other event types are only forwarded.
     */
    override fun onDownloadEvent(evt: DownloadEvent) {
        when (evt.type) {
            EventType.META_DATA_UPDATED -> handleMetadataUpdated(evt)
            EventType.COMPLETE_FAILED,
            EventType.COMPLETE_SUCCESS,
            EventType.CANCELED -> handleDownloadComplete(evt, evt.type == EventType.COMPLETE_SUCCESS)
            EventType.IN_PROGRESS -> handleProgress(evt)
            else -> Unit
        }
        dispatchEvent(evt)
    }

}
