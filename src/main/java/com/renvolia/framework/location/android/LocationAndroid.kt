/*
 * Gives LocationController the newest last-known fix among the system's enabled providers.
 * initialize must run first, because it stores the context and manager and registers this
 * provider.
 */
package com.renvolia.framework.location.android

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import com.renvolia.framework.location.LocationController

/** Location from Android's own LocationManager: the freshest last-known fix of its providers. */
object LocationAndroid : LocationController.Provider {

    private var locationManager: LocationManager? = null
    private var context: Context? = null

    fun initialize(context: Context) {
        this.context = context
        locationManager = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
        LocationController.addProvider(this)
    }

    override fun requestLocation(callback: (Location?) -> Unit) {
        val ctx = context
        val manager = locationManager
        // Answering null without the context, the manager or the permission lets
        // LocationController move on to its next provider.
        if (ctx == null || manager == null ||
            ctx.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            callback(null)
            return
        }
        // Keeps the fix with the largest time; with none it answers null, and no new fix is
        // requested.
        callback(manager.getProviders(true).mapNotNull { manager.getLastKnownLocation(it) }.maxByOrNull { it.time })
    }
}
