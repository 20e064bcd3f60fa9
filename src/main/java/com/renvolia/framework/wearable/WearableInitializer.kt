/*
 * App Startup hook, internal to the module, that initialises the WearableManager singleton with
 * the application context and waits on no other initializer.
 */
package com.renvolia.framework.wearable

import android.content.Context
import androidx.startup.Initializer
import wearable.WearableManager

internal class WearableInitializer : Initializer<WearableManager> {

    override fun create(context: Context): WearableManager = WearableManager.apply {
        init(context.applicationContext)
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()

}
