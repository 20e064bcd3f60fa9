/*
 * Lets androidx App Startup set up AppLifecycleSetup with the application context, with no other
 * initializer required to run first.
 */
package com.renvolia.framework.lifecycle

import android.content.Context
import androidx.startup.Initializer


class LifecycleInitializer: Initializer<AppLifecycleSetup>
{
    override fun create(context: Context): AppLifecycleSetup
    {
        return AppLifecycleSetup.apply { initialize(context.applicationContext) }
    }

    override fun dependencies() = listOf<Class<out Initializer<*>>>()
}
