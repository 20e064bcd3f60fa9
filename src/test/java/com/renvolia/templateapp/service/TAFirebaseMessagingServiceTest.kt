/*
 * Sends TAFirebaseMessagingService a push that carries both data and a notification. Through
 * Robolectric's NotificationManager shadow, it checks that exactly one notification is posted.
 * That notification's content intent must start the package's launch activity with the push's
 * "type" and "url" as extras. A second push then checks that the first notification's intent still
 * holds the first url.
 */
package com.renvolia.templateapp.service

import android.app.NotificationManager
import android.content.Context
import com.google.firebase.messaging.RemoteMessage
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TAFirebaseMessagingServiceTest {

    @Test
    fun aPushOpensTheAppWithItsData() {
        val service = Robolectric.setupService(TAFirebaseMessagingService::class.java)
        service.onMessageReceived(RemoteMessage(mapOf("type" to "web", "url" to "https://example.org/a"), RemoteMessage.Notification("Title", "Body")))

        val manager = service.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // single() fails when the push posted no notification or more than one.
        val notification = shadowOf(manager).allNotifications.single()
        assertEquals("Title", shadowOf(notification).contentTitle)
        val launch = shadowOf(notification.contentIntent).savedIntent
        // Compares against the package's launch intent, so the test follows whichever activity the
        // manifest makes the launcher.
        assertEquals(service.packageManager.getLaunchIntentForPackage(service.packageName)?.component, launch.component)
        assertEquals("web", launch.getStringExtra("type"))
        assertEquals("https://example.org/a", launch.getStringExtra("url"))

        // A later push keeps the earlier notification's data on it.
        service.onMessageReceived(RemoteMessage(mapOf("type" to "web", "url" to "https://example.org/b"), RemoteMessage.Notification("Other", "Body")))
        // Reads the saved intent from the first notification object, captured before the second
        // push.
        assertEquals("https://example.org/a", shadowOf(notification.contentIntent).savedIntent.getStringExtra("url"))
    }
}
