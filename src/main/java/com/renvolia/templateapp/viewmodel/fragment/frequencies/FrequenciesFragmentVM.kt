/*
 * Drives the frequencies screen from the device location: load opens the frequencies page,
 * registers this object with the location controller and attaches the view, and onCleared
 * unregisters it. When the list asks for frequencies, the default items are published at once and
 * the view is handed the prepared location request. Location events then update the LiveData
 * fields: an update sets location, a failed request or a denied permission publishes the fallback
 * coordinates, and a granted permission sets permissionGranted.
 */
package com.renvolia.templateapp.viewmodel.fragment.frequencies

import android.location.Location
import android.os.Bundle
import androidx.lifecycle.MutableLiveData
import app.core.viewmodel.BaseViewModel
import com.renvolia.templateapp.core.startup.Startup
import app.content.AppContentManager
import fallbacks.FrequencyFallbacks
import frequencies.FrequencyItem
import frequencies.FrequencyRequester
import geolocation.FrequencyRequest
import geolocation.LocationEvent
import geolocation.LocationListener
import geolocation.LocationRequestType
import com.renvolia.framework.location.LocationController as LocationService
import app.share.Navigator
import permissions.PermissionStrings

class FrequenciesFragmentVM : BaseViewModel<FrequenciesFragmentVM.FrequenciesView>(), LocationListener, FrequencyRequester {

    interface FrequenciesView : BaseViewModel.ViewCallbacks<FrequenciesFragmentVM> {
        fun showLocationRequest(request: FrequencyRequest)
    }

    val items = MutableLiveData<List<FrequencyItem>>()
    val location = MutableLiveData<Location>()

    /**
     * These are set only on a failed request or a denied permission, so observers can tell
     * fallback coordinates apart from a real fix in location.
     */
    val fallbackLatitude: MutableLiveData<Double> = MutableLiveData()
    val fallbackLongitude: MutableLiveData<Double> = MutableLiveData()

    val permissionGranted = MutableLiveData<Boolean>()

    /**
     * Built once and handed unchanged to the view on every requestFrequencies call; both
     * displacement entries in the Bundle are zero metres.
     */
    private val locationRequest: FrequencyRequest = FrequencyRequest(
            LocationRequestType.CURRENT_LOCATION,
            Bundle().apply {
                putFloat("gs_min_displacement_meters", 0.0f)
                putFloat("android_min_displacement_meters", 0.0f)
            },
            "Requesting location...",
            PermissionStrings(
                    "I need location, are you sure",
                    "I'm sure",
                    "Retry",
            ),
            true,
            1
    )

    fun load(navigator: Navigator?) {
        navigator?.open(
                Navigator.Page.FREQUENCIES,
                AppContentManager.getFeaturesByType(Startup.FeatureType.FREQUENCIES).first()
        )

        // Events arrive through onLocationEvent from here on until onCleared unregisters this
        // object.
        LocationService.register(this)

        view?.attach(this)
    }

    override fun onLocationEvent(locationEvent: LocationEvent) {
        // Any other event type falls into the empty else branch and changes nothing.
        when (locationEvent.type) {
            LocationEvent.Type.UPDATED -> location.value = locationEvent.location
            LocationEvent.Type.REQUEST_FAILED -> {
                fallbackLatitude.value = FrequencyFallbacks.LATITUDE
                fallbackLongitude.value = FrequencyFallbacks.LONGITUDE
            }
            LocationEvent.Type.PERMISSION_DENIED -> {
                fallbackLatitude.value = FrequencyFallbacks.LATITUDE
                fallbackLongitude.value = FrequencyFallbacks.LONGITUDE
            }
            LocationEvent.Type.PERMISSION_GRANTED -> permissionGranted.value = true
            else -> {
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        LocationService.unregister(this)
    }

    override fun requestFrequencies() {
        // Default items are published before any location arrives, so the list has content while
        // the request is pending.
        items.value = FrequencyFallbacks.defaultItems
        view?.showLocationRequest(locationRequest)
    }

}
