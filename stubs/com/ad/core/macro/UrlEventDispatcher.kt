// Stand-in for the AdsWizz SDK's tracking-url dispatcher (the SDK is not served): it keeps the
// urls queued for sending until cleanup.
package com.ad.core.macro

object UrlEventDispatcher {
    val pending = mutableListOf<String>()

    fun cleanup() = synchronized(pending) { pending.clear() }
}
