/*
 * Reduces the active network's transports to a ConnectionType, and each connected check is just
 * that type not being NONE. A missing connectivity service, no active network or no capabilities
 * all read as NONE.
 */
package network

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities

object NetworkUtils {

    fun getConnectionType(context: Context): ConnectionType {
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return ConnectionType.NONE
        val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return ConnectionType.NONE
        return when {
            // Tested first, so Ethernet, or Wi-Fi alongside cellular, reports WIFI.
            caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) || caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> ConnectionType.WIFI
            caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> ConnectionType.MOBILE
            else -> ConnectionType.OTHER
        }
    }

    fun isConnected(context: Context): Boolean = getConnectionType(context) != ConnectionType.NONE
    /**
     * These two are the same check as isConnected under other names.
     */
    fun isNetworkAvailable(context: Context): Boolean = isConnected(context)
    fun isOnline(context: Context): Boolean = isConnected(context)

    /** Whether the context is an activity that has been destroyed (Glide takes no requests for one). */
    fun isDestroyed(context: Context): Boolean = (context as? android.app.Activity)?.isDestroyed == true
}

/** The same check, as the adapters call it. */
fun isNetworkAvailable(context: Context): Boolean = NetworkUtils.isNetworkAvailable(context)
