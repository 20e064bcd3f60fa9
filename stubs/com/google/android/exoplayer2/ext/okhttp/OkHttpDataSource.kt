// Stand-in for ExoPlayer's extension-okhttp (not served by the registry): a DataSource that
// loads over an OkHttp client, so OkHttp interceptors apply to stream requests.
package com.google.android.exoplayer2.ext.okhttp

import android.net.Uri
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.upstream.BaseDataSource
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.HttpDataSource
import okhttp3.Call
import okhttp3.Request
import okhttp3.Response
import java.io.IOException
import java.io.InputStream

class OkHttpDataSource(private val callFactory: Call.Factory) : BaseDataSource(true) {

    private var response: Response? = null
    private var stream: InputStream? = null
    private var uri: Uri? = null
    private var bytesLeft: Long = C.LENGTH_UNSET.toLong()
    private var opened = false

    override fun open(dataSpec: DataSpec): Long {
        uri = dataSpec.uri
        transferInitializing(dataSpec)
        val builder = Request.Builder().url(dataSpec.uri.toString())
        dataSpec.httpRequestHeaders.forEach { (k, v) -> builder.header(k, v) }
        if (dataSpec.position != 0L || dataSpec.length != C.LENGTH_UNSET.toLong()) {
            val end = if (dataSpec.length == C.LENGTH_UNSET.toLong()) "" else "${dataSpec.position + dataSpec.length - 1}"
            builder.header("Range", "bytes=${dataSpec.position}-$end")
        }
        val resp = try {
            callFactory.newCall(builder.build()).execute()
        } catch (e: IOException) {
            throw HttpDataSource.HttpDataSourceException.createForIOException(e, dataSpec, HttpDataSource.HttpDataSourceException.TYPE_OPEN)
        }
        if (!resp.isSuccessful) {
            val code = resp.code
            resp.close()
            // This stub does not read the error response's body, so the exception carries an empty
            // body. ExoPlayer's OkHttpDataSource reads that body into the exception.
            throw HttpDataSource.InvalidResponseCodeException(code, resp.message, null, resp.headers.toMultimap(), dataSpec, ByteArray(0))
        }
        response = resp
        val body = resp.body!!
        stream = body.byteStream()
        // A 200 to a ranged request starts at 0: skip to the wanted position.
        if (resp.code == 200 && dataSpec.position > 0) stream!!.skip(dataSpec.position)
        bytesLeft = if (dataSpec.length != C.LENGTH_UNSET.toLong()) dataSpec.length
            else body.contentLength().let { if (it < 0) C.LENGTH_UNSET.toLong() else if (resp.code == 200) it - dataSpec.position else it }
        opened = true
        transferStarted(dataSpec)
        return bytesLeft
    }

    override fun read(buffer: ByteArray, offset: Int, length: Int): Int {
        if (length == 0) return 0
        if (bytesLeft == 0L) return C.RESULT_END_OF_INPUT
        val max = if (bytesLeft == C.LENGTH_UNSET.toLong()) length else minOf(length.toLong(), bytesLeft).toInt()
        // An IOException from the stream passes through unwrapped here. ExoPlayer wraps it in an
        // HttpDataSourceException of TYPE_READ.
        val read = stream?.read(buffer, offset, max) ?: -1
        if (read == -1) return C.RESULT_END_OF_INPUT
        if (bytesLeft != C.LENGTH_UNSET.toLong()) bytesLeft -= read
        bytesTransferred(read)
        return read
    }

    override fun getUri(): Uri? = uri

    override fun close() {
        stream = null
        response?.close()
        response = null
        if (opened) {
            opened = false
            transferEnded()
        }
    }

    class Factory(private val callFactory: Call.Factory) : DataSource.Factory {
        override fun createDataSource(): DataSource = OkHttpDataSource(callFactory)
    }
}
