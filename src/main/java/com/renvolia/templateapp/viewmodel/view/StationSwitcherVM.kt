/*
 * Prepares a switcher's title and the list of stations the user can move to, which leaves out the
 * station now current, and passes a chosen station and its source to the view's listener.
 * setupStations must run before title, stations or style hold values, since all three stay null
 * until then.
 */
package com.renvolia.templateapp.viewmodel.view

import app.core.viewmodel.BaseViewModel
import app.ui.binding.FeatureListener
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import app.content.AppContentManager
import app.transitions.PlayerSource

class StationSwitcherVM : BaseViewModel<StationSwitcherVM.StationSwitcherListener>(), FeatureListener {

    var style: Styles.Style? = null
        private set
    private lateinit var strings: Languages.Language.Strings

    var title: String? = null
        private set
    var stations: List<Startup.Station>? = null
        private set

    fun setupStations(strings: Languages.Language.Strings, style: Styles.Style, feature: Startup.Station.Feature?, stations: List<Startup.Station>) {
        this.strings = strings
        this.style = style
        // With no feature or no feature title, the localized "other stations" menu string is used.
        this.title = feature?.title ?: strings.menu_other_stations
        // The copy keeps the caller's list unchanged when the current station is removed below.
        val stationsList = stations.toMutableList()
        // remove drops only the first equal entry; with no current station the list is kept whole.
        AppContentManager.getCurrentStation()?.let { stationsList.remove(it) }
        this.stations = stationsList
    }

    override fun onStationItemSelected(stationItem: Startup.Station, source: PlayerSource?) {
        getViewCallbacks()?.onStationSelected(stationItem, source)
    }

    override fun onCleared() {
        super.onCleared()
    }

    interface StationSwitcherListener : BaseViewModel.ViewCallbacks<StationSwitcherVM> {
        fun onStationSelected(station: Startup.Station, source: PlayerSource?)
    }

}
