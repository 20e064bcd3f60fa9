package device

import android.content.Context
import java.util.Locale

/** The country the device is set to, e.g. "GB". */
fun Context.countryOf(): String =
    resources.configuration.locales.get(0)?.country?.takeIf { it.isNotEmpty() } ?: Locale.getDefault().country

/** When the app was first installed, in ms. */
fun Context.timestampOf(): Long = packageManager.getPackageInfo(packageName, 0).firstInstallTime
