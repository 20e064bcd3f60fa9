package com.renvolia.framework.lifecycle

import android.content.Context

/** Started by LifecycleInitializer: holds the application context and hands out the lifecycle manager. */
object AppLifecycleSetup {
    var context: Context? = null
        private set

    val lifecycleManager get() = AppLifecycleManager

    fun initialize(context: Context) {
        this.context = context
    }
}
