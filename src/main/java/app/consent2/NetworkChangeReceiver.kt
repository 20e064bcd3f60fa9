/*
 * Broadcast receiver that passes a connectivity-change broadcast on to registered listeners, but
 * only when the active network is connected or connecting at that moment. Listeners are held in a
 * set, so adding the same one twice registers it once.
 */
package app.consent2

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo

open class NetworkChangeReceiver(context: Context) : BroadcastReceiver() {
    private val listeners = mutableSetOf<CompletionListener>()

    // Get an instance of ConnectivityManager
    private val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?

    open fun addListener(listener: CompletionListener) {
        listeners.add(listener)
    }

    open fun removeListener(listener: CompletionListener) {
        listeners.remove(listener)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        if (intent?.action == ConnectivityManager.CONNECTIVITY_ACTION && isConnected()) {
            // Iterates over a copy, so a listener can remove itself inside onCompleted without a
            // concurrent-modification error.
            listeners.toList().forEach { it.onCompleted() }
        }
    }

    // Checks whether the active network is connected or connecting
    open fun isConnected(): Boolean {
        val activeNetwork: NetworkInfo? = connectivityManager?.activeNetworkInfo
        return activeNetwork?.isConnectedOrConnecting == true
    }
}
