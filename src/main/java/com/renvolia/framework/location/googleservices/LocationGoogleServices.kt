/*
 * Gives LocationController the fused provider's last known location. initialize registers this
 * provider only when Play services report SUCCESS; otherwise client stays null.
 */
package com.renvolia.framework.location.googleservices

import android.content.Context
import android.location.Location
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.renvolia.framework.location.LocationController

/** Location from Google Play services' fused provider, where Play services are present. */
object LocationGoogleServices : LocationController.Provider {

    private var client: FusedLocationProviderClient? = null

    fun initialize(context: Context) {
        if (GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) != ConnectionResult.SUCCESS) return
        client = LocationServices.getFusedLocationProviderClient(context)
        LocationController.addProvider(this)
    }

    override fun requestLocation(callback: (Location?) -> Unit) {
        // Without a client it answers null at once, so LocationController tries its next provider.
        val fused = client ?: return callback(null)
        try {
            // The answer comes later, when the task completes. A failed task or one with no fix
            // gives null.
            fused.lastLocation.addOnCompleteListener { callback(if (it.isSuccessful) it.result else null) }
        } catch (e: SecurityException) {
            callback(null)
        }
    }
}
