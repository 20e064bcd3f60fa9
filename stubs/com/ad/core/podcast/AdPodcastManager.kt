// Stand-in for the AdsWizz SDK's podcast manager and its download types (the SDK is not served):
// the manager downloads a podcast asset over HTTP through the app's PodcastDownloader (WorkManager
// runs internal.DownloadWorker) and tells its listeners of progress, completion and errors.
package com.ad.core.podcast

import android.content.Context
import android.net.Uri
import app.podcast.download.PodcastDownloader

enum class DownloadCondition { BatteryNotLow, OnlyWhenCharging, StorageNotLow, NotRoaming }

enum class DownloadState { downloading, failed, ready }

class DownloadableAsset(
    val url: Uri,
    val mimeType: String,
    var expectedContentLength: Long,
    var state: DownloadState,
    val location: Uri
)

interface AdPodcastManagerDownloadListener {
    fun didDownload(podcastManager: AdPodcastManager, totalBytes: Long, receivedBytes: Long, asset: DownloadableAsset) {}
    fun didFinishDownload(podcastManager: AdPodcastManager, asset: DownloadableAsset) {}
    fun didReceive(podcastManager: AdPodcastManager, error: Error, asset: DownloadableAsset) {}
}

class AdPodcastManager(context: Context, downloadConditions: Set<DownloadCondition>? = null) {
    private val downloader = PodcastDownloader(context.applicationContext, this, downloadConditions)

    /** Downloads the asset at [url] to the file at [location] (a path). */
    fun download(url: Uri, location: Uri, completion: (Boolean) -> Unit = {}) =
        downloader.enqueueDownload(url, url, location, completion)

    fun cancelDownload(location: Uri, deleteFiles: Boolean = true) =
        if (deleteFiles) downloader.cancelAndDeleteFiles(location) else downloader.cancelDownloadWork(location)

    fun addListener(listener: AdPodcastManagerDownloadListener) = downloader.addListener(listener)

    fun removeListener(listener: AdPodcastManagerDownloadListener) = downloader.removeListener(listener)
}
