package com.renvolia.framework.location

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.os.Binder
import com.renvolia.framework.lifecycle.AppLifecycleManager
import geolocation.FrequencyRequest
import geolocation.LocationEvent
import geolocation.LocationListener
import java.util.concurrent.CopyOnWriteArrayList
import logging.Logger

/**
 * The location engine that LocationService binds to: asks the registered providers (Android's
 * LocationManager, Google Play services) in turn for a location and hands it to its listeners.
 * A request made from an activity first asks for the location permission where it is missing.
 */
object LocationController : Binder() {

    /** A source of locations; answers with null when it has none. */
    fun interface Provider {
        fun requestLocation(callback: (Location?) -> Unit)
    }

    private val providers = CopyOnWriteArrayList<Provider>()
    private val listeners = CopyOnWriteArrayList<LocationListener>()
    private const val PERMISSION_REQUEST = 4201
    private val permission = Manifest.permission.ACCESS_COARSE_LOCATION
    private var service: LocationService? = null
    var context: Context? = null
        private set
    var lastLocation: Location? = null
        private set

    fun initialize(context: Context) {
        this.context = context
    }

    fun attachService(service: LocationService) {
        this.service = service
    }

    fun addProvider(provider: Provider) {
        if (!providers.contains(provider)) providers.add(provider)
    }

    fun addListener(listener: LocationListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun removeListener(listener: LocationListener) {
        listeners.remove(listener)
    }

    fun register(listener: LocationListener) = addListener(listener)
    fun unregister(listener: LocationListener) = removeListener(listener)

    private fun notify(event: LocationEvent) = listeners.forEach { it.onEvent(event) }

    /** Asks for the permission first when the request wants it and it is missing. */
    fun requestLocation(request: FrequencyRequest, activity: Activity) {
        if (activity.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) return requestLocation()
        if (!request.requestPermission) return notify(LocationEvent(LocationEvent.Type.REQUEST_FAILED))
        AppLifecycleManager.addCallback(object : lifecycle.LifecycleListener {
            override fun onPermissionsResult(activity: Activity, requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
                if (requestCode != PERMISSION_REQUEST) return
                AppLifecycleManager.removeCallback(this)
                if (grantResults.firstOrNull() == PackageManager.PERMISSION_GRANTED) {
                    notify(LocationEvent(LocationEvent.Type.PERMISSION_GRANTED))
                    requestLocation()
                } else {
                    notify(LocationEvent(LocationEvent.Type.PERMISSION_DENIED))
                    notify(LocationEvent(LocationEvent.Type.REQUEST_FAILED))
                }
            }
        })
        activity.requestPermissions(arrayOf(permission), PERMISSION_REQUEST)
    }

    /** Tries each provider until one has a location; listeners get null when none has. */
    fun requestLocation() = request(0)

    private fun request(index: Int) {
        val provider = providers.getOrNull(index)
        if (provider == null) {
            Logger.debug(this, "No provider has a location")
            notify(LocationEvent(LocationEvent.Type.REQUEST_FAILED))
            return
        }
        provider.requestLocation { location ->
            if (location == null) request(index + 1)
            else {
                lastLocation = location
                notify(LocationEvent(LocationEvent.Type.UPDATED, location))
            }
        }
    }
}
