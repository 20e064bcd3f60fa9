package app.profile

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.BatteryManager
import android.provider.Settings
import android.telephony.TelephonyManager
import android.telephony.gsm.GsmCellLocation
import java.util.Locale

/**
 * What the profile upload tells of the device. Each value is null without a context or where the
 * device does not give it.
 */
object DeviceInfo {

    fun getApplicationCategory(context: Context?): Int? = context?.applicationInfo?.category

    /** The screen brightness setting, 0 to 255. */
    fun getBacklightValue(context: Context?): Int? =
        context?.let { Settings.System.getInt(it.contentResolver, Settings.System.SCREEN_BRIGHTNESS, -1) }?.takeIf { it >= 0 }

    /** BatteryManager's BATTERY_STATUS_* of the last battery broadcast. */
    fun getBatteryChargingStatus(context: Context?): Int? =
        batteryIntent(context)?.getIntExtra(BatteryManager.EXTRA_STATUS, -1)?.takeIf { it >= 0 }

    /** The battery's charge in percent. */
    fun getBatteryLevel(context: Context?): Int? {
        val intent = batteryIntent(context) ?: return null
        val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
        val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
        return if (level >= 0 && scale > 0) level * 100 / scale else null
    }

    /** The GSM location area code; null without the location permission. */
    @Suppress("DEPRECATION")
    fun getCellLac(context: Context?): Int? =
        try {
            (telephony(context)?.cellLocation as? GsmCellLocation)?.lac?.takeIf { it >= 0 }
        } catch (e: SecurityException) {
            null
        }

    /** The network operator's MCC and MNC. */
    fun getCellTower(context: Context?): String? = telephony(context)?.networkOperator?.takeIf { it.isNotEmpty() }

    fun getCellTowerCountry(context: Context?): String? = telephony(context)?.networkCountryIso?.takeIf { it.isNotEmpty() }

    fun getDeviceLanguage(context: Context?): String? =
        (context?.resources?.configuration?.locales?.get(0) ?: Locale.getDefault()).language

    /** The app is not a browser. */
    fun isFromMobileBrowser(context: Context?): Boolean? = context?.let { false }

    /** "wifi", "cellular", "ethernet" or "other" for the active network; null when offline. */
    fun getConnectionInfo(context: Context?): String? {
        val manager = context?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return null
        val capabilities = manager.getNetworkCapabilities(manager.activeNetwork) ?: return null
        return when {
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> "wifi"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "cellular"
            capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "ethernet"
            else -> "other"
        }
    }

    private fun batteryIntent(context: Context?): Intent? =
        context?.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))

    private fun telephony(context: Context?): TelephonyManager? =
        context?.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
}
