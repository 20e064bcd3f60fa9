package stations

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

/**
 * Where a station switch stands: the station being switched to (null when none is under way),
 * and the last switch with whether it worked.
 */
object StationStateRepo {
    private val switching = MutableLiveData<String?>()
    private val lastChange = MutableLiveData<Pair<String, Boolean>>()

    val switchingTo: LiveData<String?> get() = switching
    val lastStationChange: LiveData<Pair<String, Boolean>> get() = lastChange

    fun onEllaRexStarted(stationId: String) = switching.postValue(stationId)

    fun onStationChanged(stationId: String, success: Boolean) {
        switching.postValue(null)
        lastChange.postValue(stationId to success)
    }
}
