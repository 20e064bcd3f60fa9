/*
 * Android service that hands out the LocationController singleton: binding attaches this service
 * to it and returns it as the binder. Both binding and start commands ask for a location when the
 * intent carries the request action.
 */
package com.renvolia.framework.location

import android.app.Service
import android.content.Intent
import android.os.IBinder
import logging.Logger

class LocationService: Service()
{
    companion object{}

    /**
     * Null until onBind runs, so start commands before binding request nothing.
     */
    private var locationManager: LocationController? = null

    private fun handleIntent(intent: Intent?)
    {
        if(intent == null) return

        val action = intent.action

        Logger.info(this, "action: $action")
        if (action != null && action == "${LocationService::class.java.name}.action.REQUEST_LOCATION")
            this.locationManager?.requestLocation()
    }

    override fun onBind(intent: Intent?): IBinder
    {
        Logger.info(this, "onServiceBound()")
        this.locationManager = LocationController.also { it.attachService(this) }
        handleIntent(intent)
        return LocationController
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int
    {
        Logger.info(this, "onStartCommand()")
        super.onStartCommand(intent, flags, startId)
        handleIntent(intent)
        // The system does not restart the service after killing it.
        return START_NOT_STICKY
    }
}
