/*
 * Expands placeholder tokens in URL strings with platform, device, app, location, user and area
 * values. It also checks whether an explicit intent for a service class resolves to any service.
 */
package app.content

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import appinfo.getAppVersion
import app.device.getAndroidId
import location.LocationManager2
import java.net.URL

fun URL.replaceUrlTokens(): String = toString().replacePlatformTokens()

/**
 * The tokens are replaced one after another. A missing context or user value becomes an empty
 * string, and a missing location becomes 0.0. The timestamp is in seconds: 1500 ms becomes 1.
 */
fun String.replacePlatformTokens(): String =
    replace("#PLATFORM#", "android")
        .replace("#DEVICEID#",AppContentManager.context?.getAndroidId() ?: "")
        .replace("#UNIXTIMESTAMP#", "${System.currentTimeMillis() / 1000}")
        .replace("#APPVERSION#", AppContentManager.context?.getAppVersion() ?: "")
        .replace("#ADVERTISINGID#", AppContentManager.getAppTag() ?: "" )
        .replace("#LONG#", "${LocationManager2.locationData.value?.longitude ?: 0.0}")
        .replace("#LON#", "${LocationManager2.locationData.value?.longitude ?: 0.0}")
        .replace("#LAT#", "${LocationManager2.locationData.value?.latitude ?: 0.0}")
        .replace("#CONSENTSTRING#", AppContentManager.getProviderId() ?: "")
        .replace("#USERID#", AppContentManager.getLoggedInUserId() ?: "")
        .replace("#ASID#", AppContentManager.getLoggedInUserId() ?: "")
        .replaceAreaTokens()

// Left unchanged when no area is selected.
fun String.replaceAreaTokens(): String {
    // The local var holds the result, because each replace returns a new string.
    var url = this

    AppContentManager.getCurrentArea()?.also { currentArea ->
        url = url.replace("#AREANAME#", currentArea.name ?: "")
        url = url.replace("#AREAVALUE#", currentArea.value ?: "")
        url = url.replace("#AREAVALUE2#", currentArea.value2 ?: "")
    }

    return url
}

fun Context.isServiceAvailable(clazz: Class<*>): Boolean {
    val packageManager = packageManager
    val intent = Intent(this, clazz)

    // Below Android 13 the int-flag overload is called with MATCH_DEFAULT_ONLY. From Android 13
    // on, ResolveInfoFlags with no flags is passed instead.
    val resolveInfoList =
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            @Suppress("DEPRECATION")
            packageManager.queryIntentServices(intent, PackageManager.MATCH_DEFAULT_ONLY)
        } else {
            packageManager.queryIntentServices(
                intent,
                PackageManager.ResolveInfoFlags.of(0L)
            )
        }

    // This returns true when at least one service matches the intent.
    return resolveInfoList.isNotEmpty()
}
