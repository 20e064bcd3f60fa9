package com.renvolia.framework.location

import android.content.Context
import android.location.Location
import android.os.Binder
import java.util.concurrent.CopyOnWriteArrayList
import logging.Logger

/**
 * The location engine that LocationService binds to: asks the registered providers (Android's
 * LocationManager, Google Play services) in turn for a location and hands it to its listeners.
 */
object LocationController : Binder() {

    /** A source of locations; answers with null when it has none. */
    fun interface Provider {
        fun requestLocation(callback: (Location?) -> Unit)
    }

    private val providers = CopyOnWriteArrayList<Provider>()
    private val listeners = CopyOnWriteArrayList<(Location?) -> Unit>()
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

    fun addListener(listener: (Location?) -> Unit) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun removeListener(listener: (Location?) -> Unit) {
        listeners.remove(listener)
    }

    /** Tries each provider until one has a location; listeners get null when none has. */
    fun requestLocation() = request(0)

    private fun request(index: Int) {
        val provider = providers.getOrNull(index)
        if (provider == null) {
            Logger.debug(this, "No provider has a location")
            listeners.forEach { it(null) }
            return
        }
        provider.requestLocation { location ->
            if (location == null) request(index + 1)
            else {
                lastLocation = location
                listeners.forEach { it(location) }
            }
        }
    }
}
