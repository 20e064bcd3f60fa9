package app.station

/**
 * A screen that shows one station's content: told when the app has switched to another station
 * while it was open (its content then belongs to the old station).
 */
interface StationCallbacks {
    fun onStationChanged(stationId: String)
}
