/*
 * Carries out download requests with OkHttp, each in its own coroutine on the IO dispatcher,
 * writing the response body to the destination path. Every stage is reported as a DownloadEvent to
 * all registered listeners. Running jobs are kept in a map keyed by request, so cancelRequest and
 * onStop can cancel them, and each job removes its own entry when it ends. The copy loop checks
 * for cancellation between reads, and a cancelled or failed download deletes its partial file.
 * Apart from the missing-url failure, events are fired from the IO thread.
 */
package app.download

import android.net.Uri
import android.os.Bundle
import downloadcore.DownloadCallbacks
import downloadcore.DownloadEvent
import downloadcore.DownloadEvent.EventType
import downloadcore.DownloadListener
import downloadcore.DownloadRequest
import downloadcore.DownloadUrlTransformer
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArraySet
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import logging.Logger
import okhttp3.OkHttpClient
import okhttp3.Request

/**
 * Does the app's downloads (the [DownloadConfig.downloadProvider]): fetches a request's url over
 * HTTP into its destination file on a background thread, reporting progress, success (with the
 * file's uri as "uri_for_content"), failure or cancellation to its listeners.
 */
class HttpDownloadProvider(private val client: OkHttpClient = OkHttpClient()) : DownloadCallbacks {

    /**
     * The set is copy-on-write, so listeners can be added while a download thread is iterating
     * over them in fire.
     */
    private val listeners = CopyOnWriteArraySet<DownloadListener>()
    /**
     * The map is concurrent because jobs add and remove their own entries from IO threads while
     * cancel calls read it. Starting an equal request again replaces the stored job.
     */
    private val jobs = ConcurrentHashMap<DownloadRequest, Job>()

    override fun addListener(listener: DownloadListener) {
        listeners.add(listener)
    }

    override fun startDownload(request: DownloadRequest, destination: Uri, transformer: DownloadUrlTransformer?) {
        // Without a download url the request fails at once, on the caller's thread, and no job is
        // created.
        val url = request.content.downloadUrl ?: return fire(request, EventType.COMPLETE_FAILED, error = IllegalArgumentException("No url"))
        // The job starts lazily, so it is in the map before its body can run and reach the finally
        // that removes it.
        CoroutineScope(Dispatchers.IO).launch(start = CoroutineStart.LAZY) {
            // The destination uri must carry a path, such as a file uri; a null path throws here.
            val file = File(destination.path!!)
            try {
                file.parentFile?.mkdirs()
                client.newCall(Request.Builder().url(transformer?.transform(url) ?: url).build()).execute().use { response ->
                    if (!response.isSuccessful) throw java.io.IOException("HTTP ${response.code}")
                    val body = response.body!!
                    // contentLength is -1 when the server gives no length, and then no progress
                    // events are sent.
                    val total = body.contentLength()
                    var received = 0L
                    body.byteStream().use { input ->
                        file.outputStream().use { output ->
                            val buffer = ByteArray(8192)
                            // isActive becomes false once the job is cancelled, which ends the
                            // copy early between reads.
                            while (isActive) {
                                val read = input.read(buffer)
                                if (read < 0) break
                                output.write(buffer, 0, read)
                                received += read
                                // Progress is a percentage sent after every buffer written; for
                                // example, 4096 of 16384 bytes gives 25.0.
                                if (total > 0) fire(request, EventType.IN_PROGRESS, Bundle().apply { putFloat("progress", received * 100f / total) })
                            }
                        }
                    }
                }
                // This tells a loop that reached end of stream apart from one cut short by
                // cancellation.
                if (isActive) {
                    fire(request, EventType.COMPLETE_SUCCESS, Bundle().apply { putString("uri_for_content", Uri.fromFile(file).toString()) })
                } else {
                    file.delete()
                    fire(request, EventType.CANCELED)
                }
            } catch (e: Exception) {
                // Any exception, including the one thrown above for a non-success HTTP status, is
                // logged, deletes the partial file and fires COMPLETE_FAILED.
                Logger.error(this@HttpDownloadProvider, e, "Download failed: $url")
                file.delete()
                fire(request, EventType.COMPLETE_FAILED, error = e)
            } finally {
                // This runs after success, cancellation and failure alike, so a finished request
                // no longer appears in jobs.
                jobs.remove(request)
            }
        }.also { jobs[request] = it }.start()
    }

    override fun cancelRequest(request: DownloadRequest) {
        jobs[request]?.cancel()
    }

    override fun onStop() {
        // Each cancelled job still deletes its file, fires CANCELED once its loop sees the
        // cancellation, and removes itself. Listeners stay registered.
        jobs.values.forEach { it.cancel() }
    }

    /**
     * A new DownloadEvent, with this provider as its source, is built for each listener.
     */
    private fun fire(request: DownloadRequest, type: EventType, extras: Bundle? = null, error: Throwable? = null) =
        listeners.forEach { it.onDownloadEvent(DownloadEvent(this, request, type, error, extras)) }
}
