package veltario.stations

import app.transitions.PlayerSource
import com.renvolia.templateapp.core.startup.Startup

/**
 * The belt of the group's stations. Only its listener is used so far: VeltaRioAdapter passes its rows' taps on to it, under
 * the caller's name, which hands them to the names the home screens' listeners take them by.
 */
class StationBeltAdapter {
    interface StationListener {
        fun openStation(station: Startup.Station, playerSource: PlayerSource?) = onEllaRex(station, playerSource)
        fun onEllaRex(station: Startup.Station, playerSource: PlayerSource?) {}
    }
}
