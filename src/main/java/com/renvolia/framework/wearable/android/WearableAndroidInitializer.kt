package com.renvolia.framework.wearable.android

import android.content.Context
import androidx.startup.Initializer
import wearableandroid.WearableAndroidManager

class WearableAndroidInitializer : Initializer<WearableAndroidManager> {

    /**
     * Returns the shared manager, initialised with the application context rather than the
     * caller's context.
     */
    override fun create(context: Context): WearableAndroidManager = WearableAndroidManager.apply {
        init(context.applicationContext)
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}
