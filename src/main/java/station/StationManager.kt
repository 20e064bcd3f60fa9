package station

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import app.content.AppContentManager
import com.renvolia.templateapp.core.startup.Startup

/**
 * The current station, and observers told when it changes.
 */
object StationManager {
    private val station = MutableLiveData<Startup.Station>()

    fun currentStation(): Startup.Station? = AppContentManager.getCurrentStation()

    /** Called when the current station is set. */
    fun onStationChanged(station: Startup.Station?) {
        station?.let { this.station.postValue(it) }
    }

    fun addObserver(observer: Observer<Startup.Station>) = station.observeForever(observer)

    fun removeObserver(observer: Observer<Startup.Station>) = station.removeObserver(observer)
}
