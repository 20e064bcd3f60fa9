/*
 * Backs one entry of the drawer's station switcher. It wraps a StationItemVM for display, acts as
 * that child's view callbacks, and reports a tap on the entry as onStationSelected with the bound
 * station.
 */
package com.renvolia.templateapp.viewmodel.adapter.drawer.stationswitcher

import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.viewmodel.adapter.stations.StationItemVM
import app.core.viewmodel.BaseViewModel
import app.content.LazyViewModel

class StationSwitcherItemVM : BaseViewModel<StationSwitcherItemVM.Listener>(),
    BaseViewModel.ViewCallbacks<StationSwitcherItemVM> {

    private val stationItemViewModel: Lazy<StationItemVM> = LazyViewModel(this, StationItemVM::class)
    private var station: Startup.Station? = null

    val stationItem: StationItemVM
        get() = stationItemViewModel.value

    interface Listener : BaseViewModel.ViewCallbacks<StationSwitcherItemVM> {
        fun onStationSelected(station: Startup.Station)
    }

    fun bind(station: Startup.Station) {
        this.station = station
        // The first access to stationItem creates the child through LazyViewModel, and the child's
        // parent is set before the child is bound.
        stationItem.setParent(this)
        stationItem.bind(station)
    }

    fun openStation() {
        station?.let { viewCallbacks?.onStationSelected(it) }
    }

    override fun onCleared() {
        super.onCleared()
    }

}
