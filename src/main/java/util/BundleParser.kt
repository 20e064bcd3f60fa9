package util

import android.os.Bundle
import app.push.PushTopicManager

/** Reads a push notification's extras (type, url, articleId) from the launch intent. */
object BundleParser {
    fun pendingDataFromBundle(bundle: Bundle): PushTopicManager.PendingNotification? {
        val type = bundle.getString("type") ?: return null
        return PushTopicManager.PendingNotification(type, bundle.getString("url"), bundle.getString("articleId"))
    }
}
