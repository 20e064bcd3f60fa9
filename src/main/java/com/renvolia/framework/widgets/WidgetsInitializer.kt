/*
 * App Startup hook that initialises the WidgetManager singleton with the application context. The
 * @Throws declaration exposes ClassNotFoundException to Java callers of create.
 */
package com.renvolia.framework.widgets

import android.content.Context
import androidx.startup.Initializer
import widgets.WidgetManager

internal class WidgetsInitializer : Initializer<WidgetManager> {

    @Throws(ClassNotFoundException::class)
    override fun create(context: Context): WidgetManager = WidgetManager.apply { init(context.applicationContext) }

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()

}
