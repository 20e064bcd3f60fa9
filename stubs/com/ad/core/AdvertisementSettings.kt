// Stand-in for the AdsWizz SDK's advertising settings (the SDK is not served): the device's
// advertising id and its limit-ad-tracking choice, read through Play services' advertising id API.
package com.ad.core

import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.identifier.AdvertisingIdClient

object AdvertisementSettings {
    /** Looks the id up off the main thread and answers on it; no id (no Play services) gives (null, false). */
    fun getAdvertisingSettings(callback: (listenerId: String?, limitAdTracking: Boolean) -> Unit) {
        val context = AdSDK.applicationContext
        Thread {
            val info = try {
                context?.let { AdvertisingIdClient.getAdvertisingIdInfo(it) }
            } catch (e: Exception) {
                null
            }
            Handler(Looper.getMainLooper()).post { callback(info?.id, info?.isLimitAdTrackingEnabled ?: false) }
        }.start()
    }
}
