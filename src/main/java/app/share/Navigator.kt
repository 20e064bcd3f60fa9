package app.share

import app.transitions.PlayerSource
import com.renvolia.templateapp.core.startup.Startup

/**
 * Moves between the app's pages and keeps track of the one on show: the page, its feature and
 * feed, and the host that shows it. Listeners hear of each page change.
 */
interface Navigator {
    enum class Page {
        HOME, HOME2, HOME2PAGER, ALARM, NEWS_FEEDS, NEWS_ITEM_DETAIL, NEWS_SEARCH, ON_DEMAND,
        ON_DEMAND_CHANNELS, ON_DEMAND_DOWNLOADS, ON_DEMAND_SEARCH, SCHEDULE, SCHEDULE_DETAIL, SEARCH,
        SETTINGS, AREA_SETTINGS, CATEGORY_SETTINGS, DEFAULT_STATION_SETTINGS, CMP_PREFERENCES,
        CONTACTS, RECORD_MESSAGE, OTHER_APPS, TRACKS, FAVOURITE_TRACKS, FREQUENCIES, SLEEP_TIMER,
        SOCIAL, STATIONS, STATION_CHANGE, WEB, YOU_TUBE_FEEDS, YOU_TUBE_ITEM_DETAIL, NOT_DEFINED;

        companion object {
            fun from(ordinal: Int): Page? = values().getOrNull(ordinal)
            fun fromOrdinal(ordinal: Int): Page? = from(ordinal)
        }
    }

    interface Listener {
        fun onPageChanged(page: Page, feature: Startup.Station.Feature?, feed: Startup.Station.Feed?) {}
        fun onPageSelected(page: Page, feature: Startup.Station.Feature?, feed: Startup.Station.Feed?) {}
    }

    interface PageListener : Listener
    interface PageChangeListener : Listener

    var currentPage: SocialHandler?
    var currentFeature: Startup.Station.Feature?
    var currentFeed: Startup.Station.Feed?
    val listeners: MutableList<Listener>

    fun setPendingPage(page: Page?)

    /** Goes to the page, showing the content (an item) when there is one. */
    fun <ContentType> onTransition(page: Page, feature: Startup.Station.Feature?, feed: Startup.Station.Feed?, content: ContentType?, transitionPairProvider: PlayerSource?)

    // Going to a page, under the names callers use.
    fun navigate(page: Page, feature: Startup.Station.Feature?, feed: Startup.Station.Feed? = null, item: Any? = null) =
        onTransition(page, feature, feed, item, null)
    fun openItem(page: Page, feature: Startup.Station.Feature? = null, feed: Startup.Station.Feed? = null, item: Any? = null, playerSource: PlayerSource? = null) =
        onTransition(page, feature, feed, item, playerSource)
    fun openPage(page: Page, feature: Startup.Station.Feature?, feed: Startup.Station.Feed? = null, item: Any? = null) =
        navigate(page, feature, feed, item)
    fun openChannel(page: Page, feature: Startup.Station.Feature?, channel: Startup.Station.Feed?) =
        navigate(page, feature, channel)
    fun search(destination: Page, feature: Startup.Station.Feature?, query: String) = navigate(destination, feature, null, query)
    fun showScreen(page: Page) = navigate(page, currentFeature)
    fun openWebPage(page: Page, feature: Startup.Station.Feature?, webConfig: Any?) = navigate(page, feature, null, webConfig)

    // Telling which page is on show now, under the names callers use.
    fun setCurrentPage(page: Page, feature: Startup.Station.Feature? = currentFeature, feed: Startup.Station.Feed? = null) {
        currentFeature = feature
        currentFeed = feed
        listeners.toList().forEach {
            it.onPageChanged(page, feature, feed)
            it.onPageSelected(page, feature, feed)
        }
    }
    fun setCurrentSection(page: Page, feature: Startup.Station.Feature?, feed: Startup.Station.Feed? = null) =
        setCurrentPage(page, feature, feed)
    fun setCurrentScreen(page: Page) = setCurrentPage(page)
    fun navigateTo(page: Page, feature: Startup.Station.Feature?, feed: Startup.Station.Feed?) =
        setCurrentPage(page, feature, feed)
    fun onPageOpened(page: Page, feature: Startup.Station.Feature?, feed: Startup.Station.Feed?) =
        setCurrentPage(page, feature, feed)
    fun onScreenOpened(page: Page, feature: Startup.Station.Feature?) = setCurrentPage(page, feature)
    fun open(page: Page, feature: Startup.Station.Feature?) = setCurrentPage(page, feature)
    fun trackSection(page: Page, feature: Startup.Station.Feature?) = setCurrentPage(page, feature)
    fun openDestination(page: Page, feature: Startup.Station.Feature?) = setCurrentPage(page, feature)

    /** The host showing the pages from now on, and the page it shows. */
    fun setState(handler: SocialHandler?, page: Page, feature: Startup.Station.Feature? = null, feed: Startup.Station.Feed? = null) {
        currentPage = handler
        setCurrentPage(page, feature, feed)
    }
    fun navigate(handler: SocialHandler?, page: Page) = setState(handler, page)

    fun addListener(listener: Listener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }
    fun removeListener(listener: Listener) {
        listeners.remove(listener)
    }

    /** Opens a feature: on the page named, else on the feature's own page (NOT_DEFINED lets the navigator pick it). */
    fun openFeature(page: Page? = null, feature: Startup.Station.Feature?) = navigate(page ?: Page.NOT_DEFINED, feature)

    /** The host on show, which opens outside links and profiles. */
    val socialHandler: SocialHandler? get() = currentPage
}
