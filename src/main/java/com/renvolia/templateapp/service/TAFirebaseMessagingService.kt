package com.renvolia.templateapp.service

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.renvolia.templateapp.R

/**
 * Shows each push as a notification that opens the app; the push's data rides on the launch intent
 * as extras (type, feedUrl, itemId, url), where the app reads its pending notification from, and
 * its link (link) as the intent's data, which the app routes as a deep link.
 */
class TAFirebaseMessagingService : FirebaseMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        val launch = packageManager.getLaunchIntentForPackage(packageName) ?: return
        message.data.forEach { (key, value) -> launch.putExtra(key, value) }
        // A push's link opens the app as the link itself does.
        message.data["link"]?.let { launch.data = android.net.Uri.parse(it) }
        val manager = getSystemService(NotificationManager::class.java)
        val channel = getString(R.string.push_channel_id)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(
                NotificationChannel(channel, getString(R.string.push_channel_name), NotificationManager.IMPORTANCE_DEFAULT)
            )
        }
        val notification = NotificationCompat.Builder(this, channel)
            .setSmallIcon(android.R.drawable.stat_notify_chat)
            .setContentTitle(message.notification?.title)
            .setContentText(message.notification?.body)
            .setAutoCancel(true)
            .setContentIntent(PendingIntent.getActivity(this, message.data.hashCode(), launch, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE))
            .build()
        manager.notify(message.data.hashCode(), notification)
    }
}
