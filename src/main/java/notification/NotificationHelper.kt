/*
 * Posts download notifications through the system NotificationManager, reached through the context
 * that attach stores. attach must come first: before it and after release, build and manager()
 * give null, so the update and cancel calls do nothing and startForeground returns false. The
 * summary and every per-request progress notification share one low-importance channel, which
 * attach creates on Android O and later, where notifications need a channel.
 */
package notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import app.download.DownloadConfig
import downloadcore.DownloadRequest

/**
 * The download notifications: one summary (the service's foreground notification, under
 * notificationId) and one progress notification per request id.
 */
class NotificationHelper(notificationId: Long) {

    /**
     * Notification ids are Ints, so the Long is folded into range, e.g. 2147483650 % 2147483647
     * gives 3.
     */
    private val summaryId = (notificationId % Int.MAX_VALUE).toInt()
    private var context: Context? = null

    /**
     * The service is kept as the context for every later call until release clears it.
     */
    fun attach(service: Service, config: DownloadConfig) {
        context = service
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager()?.createNotificationChannel(
                NotificationChannel(CHANNEL, "Downloads", NotificationManager.IMPORTANCE_LOW)
            )
        }
    }

    fun updateSummary(config: DownloadConfig, requests: List<DownloadRequest>) {
        build("${requests.size} download(s) in progress", null)?.let { manager()?.notify(summaryId, it) }
    }

    fun updateProgress(config: DownloadConfig, request: DownloadRequest, requestId: Int) {
        // The request id keys the notification, so each update for the same id replaces the
        // previous one; progress is cut to an Int and drawn against a maximum of 100.
        build(request.content.downloadTitle, request.progress.toInt())?.let { manager()?.notify(requestId, it) }
    }

    fun cancel(requestId: Int) {
        manager()?.cancel(requestId)
    }

    /** True when the service went to the foreground with the summary notification. */
    fun startForeground(service: Service, config: DownloadConfig, requests: List<DownloadRequest>): Boolean {
        // Without an attached context there is nothing to show, so the service is not moved to the
        // foreground.
        val notification = build("${requests.size} download(s) in progress", null) ?: return false
        service.startForeground(summaryId, notification)
        return true
    }

    fun release() {
        manager()?.cancel(summaryId)
        // Clearing the context makes any later update or cancel a no-op until attach is called
        // again.
        context = null
    }

    private fun manager() = context?.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?

    private fun build(text: String, progress: Int?) = context?.let {
        // setOnlyAlertOnce keeps the frequent updates under one id from alerting again; a null
        // progress, as for the summary, leaves out the bar.
        NotificationCompat.Builder(it, CHANNEL)
            .setSmallIcon(android.R.drawable.stat_sys_download)
            .setContentTitle(text)
            .setOnlyAlertOnce(true)
            .apply { progress?.let { p -> setProgress(100, p, false) } }
            .build()
    }

    companion object {
        private const val CHANNEL = "downloads"
    }
}
