package navigation

import app.share.Navigator
import app.share.PageTrackerPrimary
import app.transitions.PlayerSource
import com.renvolia.templateapp.core.startup.Startup

/**
 * Opens a feature's page in the home screen's content.
 */
interface PageIndexer {
    fun openPage(feature: Startup.Station.Feature?, item: Any?)

    fun openFeature(feature: Startup.Station.Feature) = openPage(feature, null)

    // The search screen's calls, through the primary navigator: its listeners, the page on show, and the pages it
    // opens (an item, a feature's or a channel's page, a station change).
    fun addListener(listener: Navigator.Listener) = PageTrackerPrimary.addListener(listener)
    fun removeListener(listener: Navigator.Listener) = PageTrackerPrimary.removeListener(listener)
    fun showPage(page: Navigator.Page, feature: Startup.Station.Feature?) = PageTrackerPrimary.setCurrentPage(page, feature)
    fun openPage(
        page: Navigator.Page, feature: Startup.Station.Feature? = PageTrackerPrimary.currentFeature,
        feed: Startup.Station.Feed? = null, extra: Any? = null, source: PlayerSource? = null
    ) = PageTrackerPrimary.onTransition(page, feature, feed, extra, source)
    fun openFeaturePage(page: Navigator.Page, feature: Startup.Station.Feature?) = openPage(page, feature)
    fun openFeedPage(page: Navigator.Page, feature: Startup.Station.Feature?, feed: Startup.Station.Feed?) =
        openPage(page, feature, feed)
}
