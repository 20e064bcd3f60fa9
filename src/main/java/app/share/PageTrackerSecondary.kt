package app.share

import com.renvolia.templateapp.view.activity.ondemand.OnDemandActivity
import com.renvolia.templateapp.core.startup.Startup
import app.transitions.PlayerSource

/**
 * A single shared instance, so every caller sees the same current page, feature, feed and listener
 * list.
 */
object PageTrackerSecondary : Navigator {

    override var currentPage: SocialHandler? = null
    override var currentFeature: Startup.Station.Feature? = null
    override var currentFeed: Startup.Station.Feed? = null
    override val listeners = arrayListOf<Navigator.Listener>()
    private var pendingPage: Navigator.Page? = null

    override fun setPendingPage(page: Navigator.Page?) {
        pendingPage = page
    }

    /** The screen hosting these pages has closed: no page, feature or feed is on show. */
    fun reset() {
        currentPage = null
        currentFeature = null
        currentFeed = null
        pendingPage = null
    }

    override fun <ContentType> onTransition(page: Navigator.Page, feature: Startup.Station.Feature?, feed: Startup.Station.Feed?, content: ContentType?, transitionPairProvider: PlayerSource?) {
        // The on-demand screen shows its search and downloads over its episodes.
        val onDemand = currentPage as? OnDemandActivity ?: return
        when (page) {
            Navigator.Page.ON_DEMAND_SEARCH -> onDemand.showSearch(content as? String ?: "", feed?.id)
            Navigator.Page.ON_DEMAND_DOWNLOADS -> onDemand.showDownloads()
            else -> Unit
        }
    }

}
