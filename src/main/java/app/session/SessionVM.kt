package app.session

import androidx.lifecycle.Observer
import app.content.AppContentManager
import app.core.viewmodel.BaseViewModel
import app.station.StationCallbacks
import stations.StationStateRepo

/**
 * The station session of a feature screen: tells its view when a station switch (EllaRex) has
 * moved the app to another station than the one the screen opened on.
 */
class SessionVM : BaseViewModel<StationCallbacks>() {
    private var stationId: String? = null

    private val observer = Observer<Pair<String, Boolean>> { (id, success) ->
        if (success && id != stationId) {
            stationId = id
            view?.onStationChanged(id)
        }
    }

    fun attach(view: StationCallbacks?) {
        this.view = view
        stationId = AppContentManager.getCurrentStation()?.stationId
        StationStateRepo.lastStationChange.observeForever(observer)
    }

    override fun onCleared() {
        super.onCleared()
        StationStateRepo.lastStationChange.removeObserver(observer)
    }
}
