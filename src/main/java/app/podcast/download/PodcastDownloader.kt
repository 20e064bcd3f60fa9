/*
 * Schedules podcast file downloads as unique WorkManager jobs and relays their progress and
 * outcome to weakly held listeners. enqueueDownload builds the input data and constraints,
 * enqueues a DownloadWorker named by the destination string, and attaches a WorkObserver to that
 * job's WorkInfo LiveData. The observer reads progress keys, updates one shared DownloadableAsset
 * and notifies every live listener. On success it renames the ".part" file, calls the completion
 * once the work finishes, then detaches itself. cancelAndDeleteFiles and cancelDownloadWork use
 * the same destination string as the work name, so they must get the Uri that was passed as `to`.
 */
package app.podcast.download

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.webkit.MimeTypeMap
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.ad.core.podcast.AdPodcastManager
import com.ad.core.podcast.AdPodcastManagerDownloadListener
import com.ad.core.podcast.DownloadCondition
import com.ad.core.podcast.DownloadState
import com.ad.core.podcast.DownloadableAsset
import com.ad.core.podcast.internal.DownloadWorker
import java.io.File
import java.lang.ref.WeakReference
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.TimeUnit

/**
 * A null downloadConditions set adds no condition beyond a connected network.
 */
class PodcastDownloader(
    private val context: Context,
    private val podcastManager: AdPodcastManager,
    private val downloadConditions: Set<DownloadCondition>?
) {
    /**
     * Weak references let listeners be garbage collected without explicit removal, and
     * copy-on-write iteration runs over a snapshot, so listeners may be added or removed during
     * notification. Cleared entries are pruned only in addListener and removeListener.
     */
    private val listeners = CopyOnWriteArrayList<WeakReference<AdPodcastManagerDownloadListener>>()

    /**
     * @param url source file url.
     * @param decoratedUrl source url with decorations applied, which is the one actually downloaded.
     */
    fun enqueueDownload(url: Uri, decoratedUrl: Uri, to: Uri, completion: (Boolean) -> Unit) {

        // The destination string is the unique work name, the final file path and the base of the
        // temporary path; for example, to = /data/ep1.mp3 gives work name /data/ep1.mp3 and temp
        // file /data/ep1.mp3.part.
        val fileName = to.toString()

        // The worker writes to a temporary ".part" file that is renamed once the work succeeds.
        val data = Data.Builder()
            .putString("from", decoratedUrl.toString())
            .putString("to", "${fileName}.part")
            .build()

        val constraints = Constraints.Builder()
            .apply {
                // CONNECTED is the default, and the NotRoaming condition below replaces it with
                // the stricter NOT_ROAMING type.
                setRequiredNetworkType(NetworkType.CONNECTED)
                // When the set is null, this block is skipped and the builder's defaults apply to
                // battery, charging and storage.
                downloadConditions?.apply {
                    setRequiresBatteryNotLow(contains(DownloadCondition.BatteryNotLow))
                    setRequiresCharging(contains(DownloadCondition.OnlyWhenCharging))
                    setRequiresStorageNotLow(contains(DownloadCondition.StorageNotLow))
                    if (contains(DownloadCondition.NotRoaming)) {
                        setRequiredNetworkType(NetworkType.NOT_ROAMING)
                    }
                }
            }
            .build()

        val workRequest = OneTimeWorkRequest.Builder(DownloadWorker::class.java)
            .setConstraints(constraints)
            .setInitialDelay(0, TimeUnit.SECONDS)
            .setInputData(data)
            .build()

        val mimeType = if (ContentResolver.SCHEME_CONTENT == url.scheme) {
            context.contentResolver.getType(url)
        } else {
            val fileExtension = MimeTypeMap.getFileExtensionFromUrl(url.toString())
            MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension)
        } ?: "unknown"

        // This single asset instance is shared with the observer, which mutates its state and
        // expected length on each update; it starts in the downloading state.
        val downloadableAsset = DownloadableAsset(
            url,
            mimeType,
            0,
            DownloadState.downloading,
            to
        )

        // REPLACE cancels any existing job with the same destination name, so the earlier job's
        // observer sees CANCELLED and reports failure through its own completion.
        WorkManager.getInstance(context)
            .enqueueUniqueWork(fileName, ExistingWorkPolicy.REPLACE, workRequest)

        val workInfoLiveData =
            WorkManager.getInstance(context).getWorkInfoByIdLiveData(workRequest.id)

        // observeForever needs no lifecycle owner, so the observer and this downloader stay
        // reachable until the observer removes itself once the work is finished.
        workInfoLiveData.observeForever(
            WorkObserver(
                workInfoLiveData,
                this,
                downloadableAsset,
                completion,
                fileName
            )
        )
    }

    /**
     * Prunes collected references first, then returns without adding if an equal listener is
     * already held.
     */
    fun addListener(listener: AdPodcastManagerDownloadListener) {
        removeClearedListeners()
        for (downloadListener in listeners) {
            if (downloadListener.get() == listener) {
                return
            }
        }
        listeners.add(WeakReference(listener))

    }

    fun clearListeners() {
        listeners.clear()
    }

    /**
     * Cancels the job named by this location, then deletes the partial file and the finished file
     * if they exist; delete results are ignored.
     */
    fun cancelAndDeleteFiles(location: Uri) {
        cancelDownloadWork(location)

        val partFile = File(location.toString() + ".part")
        if (partFile.exists()) {
            partFile.delete()
        }

        val downloadedFile = File(location.toString())
        if (downloadedFile.exists()) {
            downloadedFile.delete()
        }
    }

    /**
     * Removes every entry whose referent equals the listener; removing inside the loop works
     * because the iterator walks a snapshot.
     */
    fun removeListener(listener: AdPodcastManagerDownloadListener) {
        removeClearedListeners()
        for (downloadListener in listeners) {
            if (downloadListener.get() == listener) {
                listeners.remove(downloadListener)
            }
        }
    }

    fun cancelDownloadWork(location: Uri) {
        WorkManager.getInstance(context).cancelUniqueWork(location.toString())
    }

    private fun removeClearedListeners() {
        for (downloadListener in listeners) {
            if (downloadListener.get() == null) {
                listeners.remove(downloadListener)
            }
        }
    }

    /**
     * One observer exists per enqueued request, and it owns that request's asset, completion
     * callback and file name.
     */
    class WorkObserver(
        private val liveData: LiveData<WorkInfo>,
        private val downloader: PodcastDownloader,
        private val asset: DownloadableAsset,
        private val completion: (Boolean) -> Unit,
        private val fileName: String
    ) : Observer<WorkInfo> {

        /**
         * Each update is handled in two passes: first the worker's progress data keyed by
         * "status", then the job's lifecycle state, so one update can notify listeners twice.
         */
        override fun onChanged(workInfo: WorkInfo) {
            if (workInfo == null) {
                return
            }
            val progress = workInfo.progress
            // Missing keys default to 0, so an update without progress data reads received 0 and
            // total 0.
            val progressReceived = progress.getLong("fileLength", 0L)
            val progressTotal = progress.getLong("total", 0L)

            // Any other status, including null, skips progress notification.
            when (progress.getString("status")) {
                "error" -> {
                    val error = progress.getString("error")
                    asset.state = DownloadState.failed
                    asset.expectedContentLength = progressTotal
                    downloader.listeners.forEach { downloadListener ->
                        downloadListener.get()?.didReceive(
                            downloader.podcastManager,
                            Error(error),
                            asset
                        )
                    }
                }
                "success" -> {
                    // A "success" status is treated as a progress tick, not completion, so the
                    // state stays downloading. For example, fileLength 1200 and total 5000 set the
                    // expected length to 1200 and call didDownload with 5000 and 1200.
                    asset.state = DownloadState.downloading
                    asset.expectedContentLength = progressReceived
                    downloader.listeners.forEach { downloadListener ->
                        downloadListener.get()?.didDownload(
                            downloader.podcastManager,
                            progressTotal,
                            progressReceived,
                            asset
                        )
                    }

                }
            }

            when (workInfo.state) {
                WorkInfo.State.SUCCEEDED -> {
                    // The rename happens before completion(true) and the finish callbacks, and its
                    // result is not checked.
                    asset.state = DownloadState.ready
                    File("${fileName}.part").renameTo(
                        File(
                            fileName
                        )
                    )
                    completion(true)
                    downloader.listeners.forEach { downloadListener ->
                        downloadListener.get()?.didFinishDownload(downloader.podcastManager, asset)
                    }
                }
                // FAILED and CANCELLED both mark the asset failed, call completion(false) and send
                // listeners a fixed error message.
                WorkInfo.State.FAILED -> {
                    asset.state = DownloadState.failed
                    completion(false)
                    downloader.listeners.forEach { downloadListener ->
                        downloadListener.get()?.didReceive(
                            downloader.podcastManager,
                            Error("download failed"),
                            asset
                        )
                    }
                }
                WorkInfo.State.CANCELLED -> {
                    asset.state = DownloadState.failed
                    completion(false)
                    downloader.listeners.forEach { downloadListener ->
                        downloadListener.get()?.didReceive(
                            downloader.podcastManager,
                            Error("download canceled"),
                            asset
                        )
                    }
                }
                else -> {

                }
            }
            // The observer detaches only after SUCCEEDED, FAILED or CANCELLED, and those are the
            // only branches that call completion, so it runs at most once per observer.
            if (workInfo.state.isFinished) {
                liveData.removeObserver(this)
            }
        }
    }

    companion object {}
}
