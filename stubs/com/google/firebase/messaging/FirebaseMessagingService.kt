// Stand-in for firebase-messaging's service base (not served here): a plain Service with the two
// callbacks the app's messaging service overrides. Nothing delivers pushes on this machine.
package com.google.firebase.messaging

import android.app.Service
import android.content.Intent
import android.os.IBinder

abstract class FirebaseMessagingService : Service() {
    open fun onMessageReceived(message: RemoteMessage) {}
    open fun onNewToken(token: String) {}
    override fun onBind(intent: Intent?): IBinder? = null
}
