/*
 * Common base pairing a Context with the download configuration and request; subclasses override
 * these properties and pass the same values up.
 */
package app.download2

import android.content.Context

import app.download.DownloadConfig
import downloadcore.DownloadRequest

abstract class BaseDownload(open val context: Context,
                            open val downloadManagerConfig: DownloadConfig,
                            open val downloadRequest: DownloadRequest)
