/*
 * Lets androidx App Startup set up the LocationAndroid singleton with the application context,
 * with no other initializer required first.
 */
package com.renvolia.framework.location.android

import android.content.Context
import androidx.startup.Initializer


class LocationAndroidInitializer: Initializer<LocationAndroid>
{
    override fun create(context: Context): LocationAndroid
    {
        return LocationAndroid.apply { initialize(context.applicationContext) }
    }

    override fun dependencies() = listOf<Class<out Initializer<*>>>()
}
