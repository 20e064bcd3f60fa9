/*
 * Relays location events from the framework location controller to registered listeners and
 * exposes the latest updated location as LiveData. init stores the localized strings and registers
 * with the controller; requestLocation uses those strings for its progress text and permission
 * prompts, falling back to empty text if init has not run. stop unregisters from the controller
 * and drops all listeners.
 */
package location

import android.app.Activity
import android.location.Location
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import com.renvolia.templateapp.core.languages.Languages
import geolocation.FrequencyRequest
import geolocation.LocationEvent
import geolocation.LocationListener
import geolocation.LocationRequestType
import com.renvolia.framework.location.LocationController as LocationService
import logging.Logger
import permissions.PermissionStrings
import java.util.concurrent.CopyOnWriteArrayList

object LocationManager2: LocationListener {

    val locationData = MutableLiveData<Location?>()
    /**
     * Copy-on-write lets onEvent iterate while listeners are added or removed; addListener skips
     * duplicates.
     */
    private val listeners = CopyOnWriteArrayList<LocationListener>()
    private var strings: Languages.Language.Strings? = null

    private fun notifyListeners(evt: LocationEvent) { listeners.forEach { it.onEvent(evt) } }

    override fun onEvent(evt: LocationEvent) {
        when (evt.type) {
            // postValue allows events from any thread; only UPDATED changes the LiveData, but
            // every event is forwarded to listeners.
            LocationEvent.Type.UPDATED -> { locationData.postValue(evt.location) }
            else -> {}
        }
        notifyListeners(evt)
    }

    fun addListener(listener: LocationListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun removeListener(listener: LocationListener) { listeners.remove(listener) }

    fun init(strings: Languages.Language.Strings) {
        Logger.debug(this, "Init")
        this.strings = strings
        LocationService.addListener(this)
    }

    fun requestLocation(activity: Activity) {
        // Asks for the last known location.
        LocationService.requestLocation(
            FrequencyRequest(
                LocationRequestType.LAST_KNOWN_LOCATION, Bundle(),
                strings?.obtaining_location ?: "",
                permissions.PermissionStrings(
                    strings?.android_permissions_location_request ?: "",
                    strings?.android_permissions_confirmation ?: "",
                    strings?.android_permissions_retry ?: ""
                ),
                true, 1
            ), activity
        )
    }

    fun stop() {
        LocationService.removeListener(this)
        listeners.clear()
    }

}
