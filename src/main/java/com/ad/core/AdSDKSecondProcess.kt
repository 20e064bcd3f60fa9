/*
 * Keeps the context for a secondary process: initialize resets, stores the application context and
 * puts the given context into CommonContext; cleanup clears both.
 */
package com.ad.core

import android.content.Context
import com.adswizz.common.CommonContext

object AdSDKSecondProcess {
    var applicationContext: Context? = null
        private set

    fun initialize(context: Context) {
        cleanup()
        applicationContext = context.applicationContext
        CommonContext.secondaryContext = context
    }

    fun cleanup() {
        applicationContext = null
        CommonContext.secondaryContext = null
    }
}
