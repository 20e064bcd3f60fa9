/*
 * Hands the application context to AppContentManager at app startup through the Jetpack App
 * Startup library.
 */
package com.renvolia.templateapp.core

import android.content.Context
import androidx.startup.Initializer
import app.content.AppContentManager

internal class TemplateAppCoreInitializer : Initializer<AppContentManager?> {

    override fun create(context: Context) = AppContentManager.also {
        // The application context is stored, so it outlives any single activity.
        AppContentManager.setContext(context.applicationContext)
    }

    /**
     * An empty list means no other initializer must run before this one.
     */
    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()

}
