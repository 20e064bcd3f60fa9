package app.ads.identity

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger

/**
 * Looks up the advertising id off the main thread and passes it (or an empty string on error)
 * to the callback on the main thread.
 */
fun getAdvertisingId(context: Context, callback: (String) -> Unit) {
    // A new scope is built on each call and is never cancelled, so the callback runs once the
    // lookup ends, even if the caller has gone away.
    CoroutineScope(Dispatchers.Main).launch {
        var adId = ""
        // getAdvertisingIdInfo blocks and may not be called on the main thread, so it runs on IO;
        // the callback runs back on Main.
        withContext(Dispatchers.IO) {
            try {
                val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
                // A null info or a null id both give the empty string, the same value as an error.
                adId = adInfo?.id ?: ""
            } catch (e: Exception) {
                Logger.logError(e, e, "Error obtain advertising id")
            }
        }
        callback(adId)
    }
}

/**
 * Extension form of [getAdvertisingId].
 */
fun Context.getAdvertisingIdCallback(callback: (String) -> Unit) {
    getAdvertisingId(this, callback)
}

/**
 * Determines off the main thread whether ad tracking is limited and passes the result
 * (false on error) to the callback on the main thread.
 */
fun isAdTackingLimited(context: Context, callback: (Boolean) -> Unit) {
    CoroutineScope(Dispatchers.Main).launch {
        var limited = false
        withContext(Dispatchers.IO) {
            try {
                val adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context)
                // A null info counts as not limited, the same result as an error.
                limited = adInfo?.isLimitAdTrackingEnabled ?: false
            } catch (e: Exception) {
                Logger.logError(e, e, "Error determine if ad tracking is limited")
            }
        }
        callback(limited)
    }
}

/**
 * Extension form of [isAdTackingLimited].
 */
fun Context.isAdTrackingLimitedCallback(callback: (Boolean) -> Unit) {
    isAdTackingLimited(this, callback)
}
