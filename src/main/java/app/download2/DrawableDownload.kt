/*
 * A download that can also carry a bitmap drawable for its content; the drawable defaults to null
 * and is read back only through getDrawable.
 */
package app.download2

import android.content.Context
import android.graphics.drawable.BitmapDrawable

import app.download.DownloadConfig
import downloadcore.DownloadRequest

class DrawableDownload(override val context: Context,
                       override val downloadManagerConfig: DownloadConfig,
                       override val downloadRequest: DownloadRequest,
                       private val drawableForContent: BitmapDrawable? = null) :
    BaseDownload(context, downloadManagerConfig, downloadRequest) {

    fun getDrawable(): BitmapDrawable? {
        return drawableForContent
    }
}
