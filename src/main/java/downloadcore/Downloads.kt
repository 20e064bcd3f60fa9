package downloadcore

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.Observer
import java.io.Serializable
import lifecycle.LifecycleListener
import permissions.PermissionStrings
import player.PlayerService

/**
 * Content that can be downloaded: its key, the file name it is saved under, where it is fetched
 * from and, once downloaded, where it lies.
 */
interface ContentId {
    val contentKey: String
    val downloadTitle: String
    val downloadUrl: String?
    val downloadImageUrl: String
    var downloadFileUri: Uri?
}

/**
 * What is kept about a downloaded content.
 */
interface ContentMetadata {
    val id: String
    val title: String?
    val description: String?
    val thumbnailUri: String?
    val extras: HashMap<String, Serializable>?
    val uriForContent: String?
    val downloadFileUrl: String
}

/**
 * One download: the content, the file it goes to, and its progress (0 to 100).
 */
class DownloadRequest(val content: ContentId, val destination: Uri? = null) {
    /** A request for an item, with the text its notification shows. */
    constructor(title: String? = null, odItem: ContentId) : this(odItem) { this.title = title }
    /** The same, with the texts that ask for the storage permission. */
    constructor(title: String?, rationale: PermissionStrings, service: ContentId) : this(title, service)

    var title: String? = null
        private set
    val contentId: ContentId get() = content
    val service: ContentId get() = content
    var progress: Float = 0f

    override fun toString() = "DownloadRequest(${content.contentKey}, $progress%)"
}

/**
 * Something that happened to a download. IN_PROGRESS carries "progress" (Float) in extras,
 * COMPLETE_SUCCESS "uri_for_content" (String).
 */
class DownloadEvent(
    val source: Any,
    val request: DownloadRequest,
    val type: EventType,
    val error: Throwable? = null,
    val extras: Bundle? = null,
    val metadata: ContentMetadata? = null
) {
    enum class EventType { IN_PROGRESS, COMPLETE_SUCCESS, COMPLETE_FAILED, CANCELED, META_DATA_UPDATED, ALL_REQUESTS_PROCESSED }

    override fun toString() = "DownloadEvent($type, $request)"
}

interface DownloadListener {
    fun onDownloadEvent(evt: DownloadEvent)
}

/** Changes the address a download is fetched from (e.g. fills URL macros). */
fun interface DownloadUrlTransformer {
    fun transform(url: String): String
}

/**
 * Does the downloading: fetches a request's content to its destination and reports through its
 * listeners.
 */
interface DownloadCallbacks {
    fun addListener(listener: DownloadListener)
    fun startDownload(request: DownloadRequest, destination: Uri, transformer: DownloadUrlTransformer?)
    fun cancelRequest(request: DownloadRequest)
    fun onStop()
}

/**
 * Where downloads are stored (the app's own folder, or the shared Downloads folder) and whether
 * they run together or one after another.
 */
open class BaseDownloadConfig {
    enum class StorageType { PRIVATE, PUBLIC }
    enum class ExecutionType { PARALLEL, SERIAL }
}

/**
 * The app's download manager, as the screens use it. Registered with the app's lifecycle, it is
 * told when the app leaves and returns to the foreground.
 */
abstract class BaseDownloadManager<C : BaseDownloadConfig> : LifecycleListener {
    override fun onMovedToForeground() = onForegroundRestored()
    override fun onMovedToBackground() = onForegroundRemoved()

    abstract fun setConfig(config: C)
    abstract fun startDownload(request: DownloadRequest, activity: Activity?)
    abstract fun resumePendingDownload()
    abstract fun stop()
    abstract fun addListener(listener: DownloadListener)
    abstract fun removeListener(listener: DownloadListener)
    abstract fun addContent(content: ContentId)
    abstract fun getContentKey(content: ContentId): String
    abstract fun getDownloadStates(): Map<String, ContentMetadata>
    abstract fun getProgress(content: ContentId): Float?
    abstract fun isDownloaded(content: ContentId): Boolean
    abstract fun isQueued(content: ContentId): Boolean
    abstract fun onForegroundRemoved()
    abstract fun onForegroundRestored()
    abstract fun addDownloadObserver(observer: Observer<Map<String, ContentMetadata>>)
    abstract fun removeDownloadObserver(observer: Observer<Map<String, ContentMetadata>>)
    abstract fun cancelRequest(request: DownloadRequest)
    abstract fun cancelNotification(id: Int)
    abstract fun showNotification(request: DownloadRequest)
    abstract fun isSameContent(serviceOne: PlayerService?, serviceTwo: PlayerService?): Boolean
}
