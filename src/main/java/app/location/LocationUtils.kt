/*
 * Helpers that ask the LocationManager whether a provider exists or is enabled, and pick a
 * two-letter country code from the SIM, the network or the locale.
 */
package app.location

import android.content.Context
import android.location.LocationManager
import android.telephony.TelephonyManager

import java.util.Locale

fun Context.getCountryCode(): String = detectCountryCode(this)

fun Context.hasGpsProvider(): Boolean = hasLocationProvider(this, LocationManager.GPS_PROVIDER)

/**
 * True when the device has the provider even if the user has switched it off; false when the
 * location service is unavailable.
 */
fun hasLocationProvider(context: Context, provider: String): Boolean {
    return context.getSystemService(Context.LOCATION_SERVICE)
        .let { it as LocationManager? }
        ?.getProvider(provider) != null
}

fun detectCountryCode(context: Context): String {
    // Order is SIM country, then network country, then default locale; the SIM or network value is
    // used only when it is exactly two characters long.
    var countryCode: String = Locale.getDefault().country// fallback
    val manager = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
    val simCountry = manager.simCountryIso
    if (simCountry != null && simCountry.length == 2) { // SIM country code is available
        countryCode = simCountry
    } else { // network country code is available
        val networkCountry = manager.networkCountryIso
        if (networkCountry != null && networkCountry.length == 2) {
            countryCode = networkCountry
        }
    }
    return countryCode
}

fun Context.isGpsEnabled(): Boolean = isLocationProviderEnabled(this, LocationManager.GPS_PROVIDER)

/**
 * Unlike hasLocationProvider, this reflects the user's on/off setting; it is false when the
 * service is unavailable.
 */
fun isLocationProviderEnabled(context: Context, provider: String): Boolean {
    return context.getSystemService(Context.LOCATION_SERVICE)
        .let { it as LocationManager? }
        ?.isProviderEnabled(provider) ?: false
}
