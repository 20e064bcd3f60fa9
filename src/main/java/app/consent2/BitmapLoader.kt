/*
 * Loads a bitmap from a URL string as a BaseUseCase run on the given dispatcher. execute checks
 * the URL, opens a stream through openUrlStream, decodes it through decodeBitmap, and turns each
 * failure point into a failed OperationResult with its own message.
 */
package app.consent2

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import kotlinx.coroutines.CoroutineDispatcher
import java.io.InputStream
import java.net.URL

class BitmapLoader(coroutineDispatcher: CoroutineDispatcher) :
    BaseUseCase<BitmapLoader.Param, Bitmap>(coroutineDispatcher) {
    data class Param(val url: String)

    /**
     * Three failures are told apart: a blank URL, a stream that could not be opened, and data
     * BitmapFactory cannot decode. use closes the stream after decoding in every case.
     */
    override suspend fun execute(param: Param): OperationResult<Bitmap> {
        if (param.url.isNotBlank()) {
            val inputStream = openUrlStream(param.url)
            if (inputStream != null) {
                val bitmap = inputStream.use { decodeBitmap(it) }
                if (bitmap != null) {
                    return OperationResult.success(bitmap)
                } else {
                    return OperationResult.failureWithMessage("Unable to decode ${param.url}")
                }
            } else {
                return OperationResult.failureWithMessage("Unable to load ${param.url}")
            }
        } else {
            return OperationResult.failureWithMessage("Url is empty")
        }
    }

    /**
     * Any exception from parsing the URL or opening the connection is swallowed and returned as
     * null, which execute maps to the "Unable to load" message.
     */
    fun openUrlStream(url: String): InputStream? {
        var stream: InputStream? = null
        try {
            val uri = URL(url)
            stream = uri.openStream()
        } catch (ignored: Exception) {
        }
        return stream
    }

    fun decodeBitmap(inputStream: InputStream): Bitmap? = BitmapFactory.decodeStream(inputStream)
}
