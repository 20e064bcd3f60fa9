package res

import com.renvolia.templateapp.R

/** The car's icons: its two browse tabs and the return-to-live action. */
object IconRes {
    val STATIONS_TAB = R.drawable.ic_auto_stations
    val ON_DEMAND_TAB = R.drawable.ic_auto_on_demand
    val RETURN_TO_LIVE = R.drawable.ic_auto_return_to_live
}
