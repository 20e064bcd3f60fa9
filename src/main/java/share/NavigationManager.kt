/*
 * Wraps the primary page tracker as the app's navigator. It reads and clears the current handler,
 * sets the home state, records screens and forwards page transitions. openPage turns a feature
 * into a page through a fixed type-to-page table and opens it with the item as data. navigateTo
 * defaults the feature to the navigator's current one, so a caller that passes none stays within
 * that feature.
 */
package share

import app.share.Navigator
import app.share.Navigator.Page
import app.share.PageTrackerPrimary
import app.share.SocialHandler
import app.transitions.PlayerSource
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.startup.Startup.FeatureType
import navigation.PageIndexer

/**
 * The app's navigation through the primary page tracker: the host that shows the pages (the
 * handler), the page on show, and moves to other pages. A menu feature opens its feature's page.
 */
object NavigationManager : PageIndexer {
    private val navigator: Navigator = PageTrackerPrimary

    /**
     * The handler is whatever page the navigator holds at the moment, and null after clearHandler.
     */
    val currentHandler: SocialHandler? get() = navigator.currentPage

    fun clearHandler() {
        navigator.currentPage = null
    }

    fun navigateHome(handler: SocialHandler?, page: Page, feature: Startup.Station.Feature?) =
        navigator.setState(handler, page, feature)

    fun trackScreen(page: Page, feature: Startup.Station.Feature?) = navigator.trackSection(page, feature)

    fun navigateTo(
        page: Page,
        feature: Startup.Station.Feature? = navigator.currentFeature,
        feed: Startup.Station.Feed? = null,
        data: Any? = null,
        playerSource: PlayerSource? = null
    ) = navigator.onTransition(page, feature, feed, data, playerSource)

    override fun openPage(feature: Startup.Station.Feature?, item: Any?) {
        // A null feature gives a null key, and the table has no null key. So that case, like any
        // type missing from the table, opens nothing.
        val page = featurePages[feature?.type] ?: return
        navigateTo(page, feature, data = item)
    }

    /**
     * Initialised with the object, so it is ready before openPage first runs even though it is
     * declared below. Several types share a page: SCHEDULE and CATCHUP both open SCHEDULE, and
     * WEB, PRIVACY and TERMS all open WEB. The feature itself still goes along with the
     * transition.
     */
    private val featurePages = mapOf(
        FeatureType.HOME to Page.HOME, FeatureType.HOME2 to Page.HOME2, FeatureType.ALARM to Page.ALARM,
        FeatureType.RSS to Page.NEWS_FEEDS, FeatureType.ON_DEMAND to Page.ON_DEMAND,
        FeatureType.DOWNLOADS to Page.ON_DEMAND_DOWNLOADS, FeatureType.SCHEDULE to Page.SCHEDULE,
        FeatureType.CATCHUP to Page.SCHEDULE, FeatureType.SEARCH to Page.SEARCH,
        FeatureType.SETTINGS to Page.SETTINGS, FeatureType.CONTACT to Page.CONTACTS,
        FeatureType.RECORD_AUDIO to Page.RECORD_MESSAGE, FeatureType.OTHER_APPS to Page.OTHER_APPS,
        FeatureType.TRACK to Page.TRACKS, FeatureType.FAVOURITES to Page.FAVOURITE_TRACKS,
        FeatureType.FREQUENCIES to Page.FREQUENCIES, FeatureType.SLEEP_TIMER to Page.SLEEP_TIMER,
        FeatureType.SOCIAL to Page.SOCIAL, FeatureType.STATIONS to Page.STATIONS, FeatureType.WEB to Page.WEB,
        FeatureType.PRIVACY to Page.WEB, FeatureType.TERMS to Page.WEB, FeatureType.YOUTUBE to Page.YOU_TUBE_FEEDS
    )
}
