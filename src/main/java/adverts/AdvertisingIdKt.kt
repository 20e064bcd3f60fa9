/*
 * Looks up the device advertising id on the IO dispatcher and passes it to the callback on the
 * main dispatcher; fetchAdvertisingId only forwards to loadAdvertisingId.
 */
package adverts

import android.content.Context
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import logging.logError
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

fun loadAdvertisingId(context: Context, callback: (String) -> Unit) {
    CoroutineScope(Dispatchers.Main).launch {
        var advertisingId = ""

        withContext(Dispatchers.IO) {
            try {
                // A null info or null id gives an empty string, and a thrown Exception is logged
                // and also leaves it empty.
                advertisingId = AdvertisingIdClient.getAdvertisingIdInfo(context)?.id ?: ""
            } catch (e: Exception) {
                e.logError(e, "Error obtain advertising id")
            }
        }

        callback(advertisingId)
    }
}

fun Context.fetchAdvertisingId(callback: (String) -> Unit) {
    loadAdvertisingId(this, callback)
}
