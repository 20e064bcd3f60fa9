package veltario.feeds

import com.renvolia.templateapp.core.startup.Startup

/**
 * The belt of on-demand channels (feeds). Only its listener is used so far: VeltaRioAdapter passes its rows' taps on to it, under
 * the caller's name, which hands them to the names the home screens' listeners take them by.
 */
class FeedBeltAdapter {
    interface FeedListener {
        fun openFeed(channel: Startup.Station.Feed, feature: Startup.Station.Feature) {
            onOnDemand(channel, feature)
            onChannelClick(channel, feature)
        }
        fun onOnDemand(channel: Startup.Station.Feed, feature: Startup.Station.Feature) {}
        fun onChannelClick(channel: Startup.Station.Feed, feature: Startup.Station.Feature) {}
    }
}
