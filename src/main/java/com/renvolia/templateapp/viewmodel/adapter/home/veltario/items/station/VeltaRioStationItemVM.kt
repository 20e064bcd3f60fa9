/*
 * Wraps a nested StationItemVM for one station entry. bind stores the layout type and station,
 * makes this object the nested model's listener and binds the station into it. openStation reports
 * the stored station to this object's own listener.
 */
package com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.station

import app.content.AppContentManager
import app.core.viewmodel.BaseViewModel
import com.renvolia.templateapp.core.startup.Startup.LayoutType
import com.renvolia.templateapp.core.startup.Startup.Station
import com.renvolia.templateapp.viewmodel.adapter.stations.StationItemVM
import app.content.LazyViewModel

/**
 * Implementing ViewCallbacks<Nothing> lets this object be passed to stationVM.setCallbacks.
 */
class VeltaRioStationItemVM : BaseViewModel<VeltaRioStationItemVM.StationListener>(),
        BaseViewModel.ViewCallbacks<Nothing> {

    interface StationListener : ViewCallbacks<VeltaRioStationItemVM> {
        fun onStationClicked(station: Station)
    }

    private var layoutType: LayoutType? = null
    /**
     * The factory lambda builds the nested model with the app-wide style from AppContentManager.
     */
    @get:JvmName("stationItemVM") private val stationVM by LazyViewModel<StationItemVM>(this, StationItemVM::class) { StationItemVM(AppContentManager.style) }

/* Binding
================================================================================================= */

    fun bind(theme: LayoutType,
             station: Station) {
        this.layoutType = theme
        this.station = station
        stationVM.setCallbacks(this)
        stationVM.bind(station)
    }

/* Actions
================================================================================================= */

    fun openStation() {
        // Does nothing before the first bind or when no listener is registered.
        station?.let { station -> getCallbacks()?.onStationClicked(station) }
    }

/* Getters / Setters
================================================================================================= */

    var station: Station? = null
        private set

    fun getStationVM(): StationItemVM {
        return stationVM
    }

}
