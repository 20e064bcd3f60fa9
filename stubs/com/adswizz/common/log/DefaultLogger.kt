// Stand-in for the AdsWizz SDK's logger (the SDK is not served by Maven Central): writes to android.util.Log.
package com.adswizz.common.log

import android.util.Log

object DefaultLogger {
    fun d(tag: String, message: String) {
        Log.d(tag, message)
    }

    fun i(tag: String, message: String) {
        Log.i(tag, message)
    }

    fun e(tag: String, message: String, throwable: Throwable? = null) {
        Log.e(tag, message, throwable)
    }
}
