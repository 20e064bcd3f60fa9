package app.ondemand.items

import com.renvolia.templateapp.core.startup.Startup

/**
 * The on-demand items of a list. Only its callback is used so far: the search screen's listener takes a chosen
 * channel by it.
 */
class OnDemandItemAdapter {
    interface OnDemandItemCallback {
        fun onFeedSelected(channel: Startup.Station.Feed, feature: Startup.Station.Feature)
    }
}
