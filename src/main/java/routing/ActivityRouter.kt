package routing

import android.app.Activity
import android.content.Intent
import deeplink.DeepLinkHolder
import logging.Logger

/** Reads the intent the app was launched with: a deep link is kept for startup to act on. */
object ActivityRouter {
    interface Listener {
        fun onComplete(success: Boolean)
    }

    fun route(activity: Activity, intent: Intent?, listener: Listener) {
        val uri = intent?.data
        if (uri != null) {
            Logger.info(this, "Launched with deep link $uri")
            DeepLinkHolder.set(uri)
        }
        listener.onComplete(uri != null)
    }
}
