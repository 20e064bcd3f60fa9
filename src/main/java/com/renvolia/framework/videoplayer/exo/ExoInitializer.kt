/*
 * App Startup hook that initialises the ExoPlayerManager singleton with the application context
 * and returns it. It declares no prerequisite initializers.
 */
package com.renvolia.framework.videoplayer.exo

import android.content.Context
import androidx.startup.Initializer
import exoplayer.ExoPlayerManager

class ExoInitializer : Initializer<ExoPlayerManager> {

    override fun create(context: Context): ExoPlayerManager = ExoPlayerManager.apply {
        init(context.applicationContext)
    }

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}
