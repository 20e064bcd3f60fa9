package app.page

import app.transitions.PlayerSource
import com.renvolia.templateapp.core.startup.Startup

/**
 * A page of results. Only its callback is used so far: the search screen's listener takes by it a station to
 * change to, the page's closing and its "show more".
 */
class PageAdapter {
    interface PageActionCallback {
        fun onEllaRex(station: Startup.Station, source: PlayerSource?)
        fun onClose()
        fun onShowMore()
    }
}
