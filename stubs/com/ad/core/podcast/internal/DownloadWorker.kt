// Stand-in for the AdsWizz SDK's download worker (the SDK is not served): copies the "from" url to
// the "to" file over HTTP, reporting progress ("status", "fileLength", "total", "error").
package com.ad.core.podcast.internal

import android.content.Context
import androidx.work.Data
import androidx.work.Worker
import androidx.work.WorkerParameters
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

class DownloadWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        val from = inputData.getString("from") ?: return Result.failure()
        val to = File(inputData.getString("to") ?: return Result.failure())
        return try {
            val connection = URL(from).openConnection() as HttpURLConnection
            try {
                if (connection.responseCode !in 200..299) throw IllegalStateException("HTTP ${connection.responseCode}")
                val total = connection.contentLengthLong
                var received = 0L
                to.parentFile?.mkdirs()
                connection.inputStream.use { input ->
                    to.outputStream().use { output ->
                        val buffer = ByteArray(64 * 1024)
                        while (true) {
                            val read = input.read(buffer)
                            if (read < 0) break
                            output.write(buffer, 0, read)
                            received += read
                            progress("success", received, total)
                        }
                    }
                }
                progress("success", received, total)
                Result.success()
            } finally {
                connection.disconnect()
            }
        } catch (e: Exception) {
            setProgressAsync(Data.Builder().putString("status", "error").putString("error", e.message).build())
            Result.failure()
        }
    }

    private fun progress(status: String, received: Long, total: Long) {
        setProgressAsync(Data.Builder().putString("status", status).putLong("fileLength", received).putLong("total", total).build())
    }
}
