/*
 * App Startup hook that initialises WearableAndroidManager with the application context. It then
 * sets the WearableManager configuration with WearableAndroidProvider as its only provider, a
 * default app-init handler and an image request factory, and declares no prerequisite
 * initializers.
 */
package com.renvolia.framework.wearable.android

import android.content.Context
import androidx.startup.Initializer
import wearableandroid.WearableAndroidManager
import wearableandroid.WearableAndroidProvider
import wearable.WearableManager
import wearable.WearableConfig
import wearable.DefaultAppInitHandler
import imaging.ImageRequestFactory

class WearableAndroidInitializer : Initializer<WearableAndroidManager> {

    override fun create(context: Context): WearableAndroidManager = WearableAndroidManager.apply {
        init(context.applicationContext)
        // The watch's messages reach the wearable manager through the Play services transport.
        WearableManager.setConfig(WearableConfig(listOf(WearableAndroidProvider), DefaultAppInitHandler(), ImageRequestFactory()))
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}
