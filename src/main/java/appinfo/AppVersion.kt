package appinfo

import android.content.Context
import android.content.pm.PackageManager

/**
 * The app's version name from its package; null when the package manager does not know it.
 */
fun Context.getAppVersion(): String? = try {
    packageManager.getPackageInfo(packageName, 0).versionName
} catch (e: PackageManager.NameNotFoundException) {
    null
}
