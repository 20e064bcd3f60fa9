package util

import android.content.Context
import android.content.pm.PackageManager

/** Whether the app runs as a phone's (not in the car: no car UI mode, not an automotive device). */
object AndroidAutoUtils {
    fun isMobile(context: Context): Boolean =
        !AndroidAutoConnection.isConnected(context) &&
            !context.packageManager.hasSystemFeature(PackageManager.FEATURE_AUTOMOTIVE)
}
