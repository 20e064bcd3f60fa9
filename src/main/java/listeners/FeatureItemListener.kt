package listeners

import app.transitions.PlayerSource
import com.renvolia.templateapp.core.startup.Startup

/**
 * Receives the item chosen in a feature's list (a station in the station switcher).
 */
interface FeatureItemListener {
    fun onStationItemSelected(stationItem: Startup.Station, source: PlayerSource?)
}
