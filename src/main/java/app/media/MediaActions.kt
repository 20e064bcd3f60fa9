package app.media

import downloadcore.DownloadRequest

/**
 * What a host does with media: starts a download.
 */
interface MediaActions {
    fun onDownloadRequest(downloadRequest: DownloadRequest)
}
