package tracking

import android.content.Context
import appcore.Core
import logging.Logger

/**
 * Plain stand-in for the metrics service the app reports its events to: that service (its account
 * and key) is not to be had here. It keeps its account details and logs what it is sent.
 */
object EventTracker {
    var account: String? = null
        private set

    fun init(core: Core, account: String, apiKey: String, context: Context) {
        this.account = account
        Logger.info(this, "Event tracking for $account")
    }

    fun track(event: String) = Logger.info(this, "Event: $event")
}
