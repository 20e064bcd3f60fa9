/*
 * Fragment view model for picking a station. It loads the station list, and on a tap either leaves
 * the screen or, in select-only mode, changes the current station and refreshes the dependent
 * repositories before returning. Loading state is exposed both as LiveData and through the view
 * callback. The selection callback stores the disposer given at bind time, and onCleared disposes
 * of it before dropping the listener.
 */
package com.renvolia.templateapp.viewmodel.fragment.defaultstationselection

import androidx.lifecycle.MutableLiveData
import analytics.AnalyticsTracker
import app.content.AppContentManager
import app.metadata.MetaDataRepo
import app.transitions.PlayerSource
import app.search.SearchRepo
import app.ui.binding.BannerCallbacks
import app.disposable.Disposable as Disposable2
import schedule.SchedulerProvider
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import hero.HeroSlidesManager
import app.core.viewmodel.BaseViewModel

class DefaultStationSelectionFragmentVM :
    BaseViewModel<DefaultStationSelectionFragmentVM.DefaultStationSelectionView>() {

    interface DefaultStationSelectionView :
        BaseViewModel.ViewCallbacks<DefaultStationSelectionFragmentVM> {
        fun returnToPrevious()
        fun showLoading(loading: Boolean)
        fun finish()
    }

    private var disposable: Disposable2? = null
    var stations: List<Startup.Station>? = null
        private set
    private var selectOnly = false
    val loading = MutableLiveData<Boolean>()
    lateinit var style: Styles.Style

    fun loadStations(selectOnly: Boolean) {
        this.selectOnly = selectOnly
        // toMutableList stores a separate copy, so later changes to the content manager's list do
        // not alter this one.
        this.stations =
            AppContentManager.stations.toMutableList()
        view?.onViewModelReady(this)

    }

    override fun onDetach() {
        super.onDetach()

    }

    private fun startStationSelection(stationId: String) {
        loading.value = true
        view?.showLoading(true)
        // These steps run only once the content manager's change-completion callback fires.
        // Scheduler, search, hero slides and metadata are therefore reset for the new station id
        // before the view goes back.
        AppContentManager.changeStation(stationId) {
            SchedulerProvider.onStationChanged(stationId)
            SearchRepo.initialize(stationId)
            HeroSlidesManager.refresh()
            MetaDataRepo.refresh()
            returnToPrevious()
        }
    }

    override fun onCleared() {
        super.onCleared()
        disposable?.dispose()
        listener = null
    }

    var listener: BannerCallbacks? = object : BannerCallbacks {
        override fun onBind(disposer: Disposable2) {
            disposable = disposer
        }

        override fun onStationSelected(station: Startup.Station, playerSource: PlayerSource?) {
            AnalyticsTracker.trackStationTapped(station.stationId)
            // Stations change only in select-only mode when the tapped station differs from the
            // current one. Re-tapping the current station in select-only mode just returns, and
            // outside select-only mode any tap calls finish. A station without an id also just
            // returns.
            if (station.stationId == AppContentManager.currentStation?.stationId) {
                if (selectOnly) returnToPrevious()
                else finish()
            } else {
                if (selectOnly) station.stationId?.let { startStationSelection(it) }
                    ?: returnToPrevious()
                else finish()
            }
        }
    }
        private set

    private fun returnToPrevious() {
        view?.returnToPrevious()
    }

    private fun finish() {
        view?.finish()
    }

}
