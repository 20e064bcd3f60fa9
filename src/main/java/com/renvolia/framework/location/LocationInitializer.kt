/*
 * Lets androidx App Startup set up the LocationController singleton with the application context,
 * with no other initializer required first.
 */
package com.renvolia.framework.location

import android.content.Context
import androidx.startup.Initializer

class LocationInitializer: Initializer<LocationController>
{
    override fun create(context: Context): LocationController
    {
        return LocationController.apply { initialize(context.applicationContext) }
    }

    override fun dependencies() = listOf<Class<out Initializer<*>>>()
}
