/*
 * Tracks downloaded content as a map from content key to metadata. The map is held in a volatile
 * field for direct reads and mirrored into LiveData for observers. setup sets the files directory
 * and the helper and loads any saved downloads.json. Every change, from download or
 * deleteMetadata, goes through save, which replaces the whole map, posts it and rewrites the JSON
 * file. download also writes a PNG thumbnail when the finished download carries a drawable, and
 * reports the new metadata to the helper as a META_DATA_UPDATED event.
 */
package app.download2

import android.content.Context
import android.graphics.Bitmap
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.download.DownloadConfig
import app.download.DownloadHelper
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import downloadcore.ContentId
import downloadcore.ContentMetadata
import downloadcore.DownloadEvent
import downloadcore.DownloadRequest
import java.io.File
import logging.Logger

/**
 * Knows the downloadable contents and keeps the metadata of the downloaded ones, in memory and in
 * the app's files (downloads.json); saves their images as thumbnails.
 */
class ContentStore {

    /**
     * Contents registered through addContent, keyed by contentKey; adding again with the same key
     * replaces the earlier entry.
     */
    private val contents = hashMapOf<String, ContentId>()
    /**
     * It starts as an empty map, so observers get a value even before setup has loaded anything.
     */
    private val states = MutableLiveData<Map<String, ContentMetadata>>(emptyMap())
    private var filesDir: File? = null
    private var helper: DownloadHelper? = null

    // Read at once by the download helper on the download's thread; the live data tells observers later.
    @Volatile private var current: Map<String, ContentMetadata> = emptyMap()
    val downloadStates: Map<String, ContentMetadata> get() = current

    fun setup(context: Context, config: DownloadConfig, helper: DownloadHelper) {
        this.helper = helper
        filesDir = context.filesDir
        val file = storeFile() ?: return
        if (file.exists()) {
            try {
                // Any failure here, such as unreadable or malformed JSON, is logged and leaves the
                // map empty.
                val saved: List<DownloadMetadata> = Gson().fromJson(file.readText(), object : TypeToken<List<DownloadMetadata>>() {}.type)
                // Entries are keyed by their id; when two share an id, the later one in the file
                // wins.
                current = saved.associateBy { it.id }
                // postValue works from any thread; observers see the loaded map later on the main
                // thread, while current already holds it.
                states.postValue(current)
            } catch (e: Exception) {
                Logger.error(this, e, "Could not read the downloads")
            }
        }
    }

    fun addContent(content: ContentId) {
        contents[content.contentKey] = content
    }

    fun getContentKey(content: ContentId): String = content.contentKey

    /**
     * This reads current directly, so it reflects a save at once, before observers are told.
     */
    fun hasMetadata(content: ContentId): Boolean = downloadStates.containsKey(content.contentKey)

    fun getMetadata(content: ContentId): ContentMetadata? = downloadStates[content.contentKey]

    /**
     * This is true only when the metadata has a content uri whose path names a file that exists on
     * disk right now.
     */
    fun isDownloaded(content: ContentId): Boolean =
        getMetadata(content)?.uriForContent?.let { android.net.Uri.parse(it).path }?.let { File(it).exists() } == true

    fun addObserver(observer: Observer<Map<String, ContentMetadata>>) = states.observeForever(observer)

    fun removeObserver(observer: Observer<Map<String, ContentMetadata>>) = states.removeObserver(observer)

    /** Records a finished download (with its image, when the download carries one). */
    fun download(download: BaseDownload) {
        val content = download.downloadRequest.content
        // The file name comes from the key's hash, so the same content overwrites its earlier
        // thumbnail; for example, a hash of -1 read as UInt gives download-4294967295.png.
        val thumbnail = (download as? DrawableDownload)?.getDrawable()?.bitmap?.let { bitmap ->
            File(download.context.filesDir, "download-${content.contentKey.hashCode().toUInt()}.png").also { file ->
                file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            }.toURI().toString()
        }
        // Without a new thumbnail the one saved earlier for this key is kept; a missing download
        // url is stored as an empty string.
        val metadata = DownloadMetadata(
            content.contentKey, content.downloadTitle, null,
            thumbnail ?: getMetadata(content)?.thumbnailUri, null,
            content.downloadFileUri?.toString(), content.downloadUrl ?: ""
        )
        // The map is rebuilt with this entry, replacing any older entry for the same key.
        save(downloadStates + (content.contentKey to metadata))
        helper?.onDownloadEvent(DownloadEvent(this, download.downloadRequest, DownloadEvent.EventType.META_DATA_UPDATED, metadata = metadata))
    }

    fun deleteMetadata(context: Context, request: DownloadRequest, config: DownloadConfig) {
        // This removes the entry for the request's content key; a key that is not present leaves
        // the map unchanged, but it is still saved.
        save(downloadStates - request.content.contentKey)
    }

    private fun save(map: Map<String, ContentMetadata>) {
        // current is set first, so readers see the change before the file is written; a failed
        // write is only logged, leaving memory ahead of the file.
        current = map
        states.postValue(map)
        try {
            storeFile()?.writeText(Gson().toJson(map.values.toList()))
        } catch (e: Exception) {
            Logger.error(this, e, "Could not save the downloads")
        }
    }

    /**
     * This is null until setup sets filesDir, so saves made before setup update memory only.
     */
    private fun storeFile(): File? = filesDir?.let { File(it, "downloads.json") }
}
