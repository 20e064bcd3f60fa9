/*
 * Backs the station list screen. load keeps the navigator, reports the screen and chooses which
 * stations to show, then binds the view. Choosing a station through the listener asks the
 * navigator for a station-change transition. onDetach disposes the held Disposable and drops the
 * listener, and onCleared drops the navigator.
 */
package com.renvolia.templateapp.viewmodel.fragment.stations

import app.core.viewmodel.BaseViewModel
import app.ui.binding.BannerCallbacks
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import app.content.AppContentManager
import app.disposable.Disposable as Disposable2
import app.transitions.PlayerSource
import app.search.SearchRepo
import app.share.Navigator

class StationsFragmentVM : BaseViewModel<StationsFragmentVM.StationsFragmentView>() {

    private var host: Navigator? = null
    private var disposable: Disposable2? = null

    var stations: List<Startup.Station>? = null
        private set

    lateinit var style: Styles.Style

    var listener: BannerCallbacks? = object : BannerCallbacks {

        override fun onStationSelected(station: Startup.Station, source: PlayerSource?) {
            // Passes the station id and the optional source. This does nothing before load or
            // after onCleared, because host is null then.
            host?.onTransition(Navigator.Page.STATION_CHANGE, null, null, station.stationId, source)
        }

        override fun onDisposable(disposer: Disposable2) {
            disposable = disposer
        }
    }
        private set

    fun load(navigator: Navigator?) {

        host = navigator

        navigator?.onScreenOpened(
            Navigator.Page.STATIONS,
            AppContentManager.getFeaturesByType(Startup.FeatureType.STATIONS).firstOrNull()
        )

        // Search results are shown as they are; otherwise list every station except the current one
        val stations = if(SearchRepo.selectedFeature == SearchRepo.SearchFeature.STATIONS) {
            // The copy means this screen's list stays separate from the repository's list.
            SearchRepo.stations.toMutableList()
        } else {
            AppContentManager.getStations().toMutableList().apply {
                // Only the first equal entry is removed. If there is no current station, or it is
                // not in the list, all stations stay in the list.
                remove(AppContentManager.getCurrentStation())
            }
        }

        this.stations = stations

        view?.bindViewModel(this)
    }

    override fun onCleared() {
        super.onCleared()
        host = null
    }

    override fun onDetach() {
        super.onDetach()
        disposable?.dispose()
        // With the listener set to null, any later station selection or disposable is no longer
        // handled by this ViewModel.
        listener = null
    }

    interface StationsFragmentView : BaseViewModel.ViewCallbacks<StationsFragmentVM>

}
