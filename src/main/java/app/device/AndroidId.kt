/*
 * Reads the device's ANDROID_ID secure setting through this context's content resolver; the result
 * may be null.
 */
package app.device

import android.annotation.SuppressLint
import android.content.Context
import android.provider.Settings

@SuppressLint("HardwareIds")
fun Context.getAndroidId(): String? {
    return Settings.Secure.getString(contentResolver,
            Settings.Secure.ANDROID_ID)
}
