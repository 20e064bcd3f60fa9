// Stand-in for the consent SDK's logger (io.didomi.sdk:android, not served here): android.util.Log
// under the tag "Didomi".
package io.didomi.sdk

/**
 * Every level goes straight to android.util.Log, unlike the Didomi SDK, which drops messages below
 * the level set through setLogLevel.
 */
object Log {
    private const val TAG = "Didomi"

    @JvmStatic @JvmOverloads
    fun v(message: String, throwable: Throwable? = null) { android.util.Log.v(TAG, message, throwable) }

    @JvmStatic @JvmOverloads
    fun d(message: String, throwable: Throwable? = null) { android.util.Log.d(TAG, message, throwable) }

    @JvmStatic @JvmOverloads
    fun i(message: String, throwable: Throwable? = null) { android.util.Log.i(TAG, message, throwable) }

    @JvmStatic @JvmOverloads
    fun w(message: String, throwable: Throwable? = null) { android.util.Log.w(TAG, message, throwable) }

    @JvmStatic @JvmOverloads
    fun e(message: String, throwable: Throwable? = null) { android.util.Log.e(TAG, message, throwable) }
}
