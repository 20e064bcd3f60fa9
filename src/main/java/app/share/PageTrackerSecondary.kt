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

    /** In a feature's screen an item opens on its feed's pager there; anything else goes to the home screen's navigator. */
    override fun <ContentType> onTransition(page: Navigator.Page, feature: Startup.Station.Feature?, feed: Startup.Station.Feed?, content: ContentType?, transitionPairProvider: PlayerSource?) {
        val router = currentPage as? newsdetail.NewsRouter
        // The on-demand screen shows its search and downloads over its episodes.
        val onDemand = currentPage as? OnDemandActivity
        if (page == Navigator.Page.NEWS_ITEM_DETAIL && router != null) {
            val items = feed?.id?.let { com.renvolia.templateapp.core.news.NewsFeedRepo.getNewsItemsForFeed(it)?.value }
            router.showDetail(feature?.id, feed?.id, items?.indexOf<Any?>(content)?.coerceAtLeast(0) ?: 0)
        } else if (page == Navigator.Page.ON_DEMAND_SEARCH && onDemand != null) onDemand.showSearch(content as? String ?: "", feed?.id)
        else if (page == Navigator.Page.ON_DEMAND_DOWNLOADS && onDemand != null) onDemand.showDownloads()
        else PageTrackerPrimary.onTransition(page, feature, feed, content, transitionPairProvider)
    }

}
