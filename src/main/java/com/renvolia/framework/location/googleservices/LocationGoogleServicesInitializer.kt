/*
 * Lets androidx App Startup set up the LocationGoogleServices singleton with the application
 * context, with no other initializer required to run first.
 */
package com.renvolia.framework.location.googleservices

import android.content.Context
import androidx.startup.Initializer


class LocationGoogleServicesInitializer: Initializer<LocationGoogleServices>
{
    override fun create(context: Context): LocationGoogleServices
    {
        return LocationGoogleServices.apply { initialize(context.applicationContext) }
    }

    override fun dependencies() = listOf<Class<out Initializer<*>>>()
}
