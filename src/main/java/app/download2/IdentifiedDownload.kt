/*
 * A download tagged with a string id, fixed at construction and read through getId; context,
 * config and request go straight to BaseDownload.
 */
package app.download2

import android.content.Context

import app.download.DownloadConfig
import downloadcore.DownloadRequest

class IdentifiedDownload(override val context: Context,
                         override val downloadManagerConfig: DownloadConfig,
                         override val downloadRequest: DownloadRequest,
                         private val id: String) :
    BaseDownload(context, downloadManagerConfig, downloadRequest) {

    fun getId(): String {
        return id
    }

}
