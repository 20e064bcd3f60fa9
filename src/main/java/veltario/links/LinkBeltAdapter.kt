package veltario.links

import com.renvolia.templateapp.core.startup.Startup

/**
 * The belt of web links. Only its listener is used so far: VeltaRioAdapter passes its rows' taps on to it, under
 * the caller's name, which hands them to the names the home screens' listeners take them by.
 */
class LinkBeltAdapter {
    interface LinkListener {
        fun openLink(link: Startup.Station.Link, feature: Startup.Station.Feature) {
            onLink(link, feature)
            onLinkClick(link, feature)
        }
        fun onLink(link: Startup.Station.Link, feature: Startup.Station.Feature) {}
        fun onLinkClick(link: Startup.Station.Link, feature: Startup.Station.Feature) {}
    }
}
