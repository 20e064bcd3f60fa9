/*
 * Routes a navigation request to the screen that shows it, and keeps the navigation state in one
 * shared singleton. Station changes, news or video details, on-demand channels and schedule
 * episodes each start a new activity from the foreground activity, with ids and a pager start
 * index as extras. A social post's link goes to the current page's openUrl. Any other request goes
 * to the current page, but only when that page is a HomeActivity. PageTrackerSecondary passes
 * every request it does not handle itself to onTransition here.
 */
package app.share

import com.renvolia.templateapp.core.schedule.Episode
import com.renvolia.templateapp.core.schedule.ScheduleFeedRepo
import com.renvolia.templateapp.view.activity.schedule.ScheduleActivity
import com.renvolia.templateapp.view.activity.ondemand.OnDemandActivity
import com.renvolia.templateapp.core.startup.Startup
import app.transitions.PlayerSource
import android.content.Intent
import androidx.core.app.ActivityOptionsCompat
import com.renvolia.framework.lifecycle.AppLifecycleManager
import com.renvolia.templateapp.view.activity.ellarex.EllaRexActivity
import com.renvolia.templateapp.view.activity.home.HomeActivity
import com.renvolia.templateapp.view.activity.news.NewsActivity
import com.renvolia.templateapp.view.activity.youtube.YouTubeActivity
import com.renvolia.templateapp.core.news.NewsFeedRepo
import com.renvolia.templateapp.core.social.SocialItem
import com.renvolia.templateapp.core.youtube.YouTubeFeedRepo

object PageTrackerPrimary : Navigator {
    /**
     * Used by the web-link and fallback branches, so it must be set before those requests arrive;
     * while it is null they do nothing.
     */
    override var currentPage: SocialHandler? = null
    override var currentFeature: Startup.Station.Feature? = null
    override var currentFeed: Startup.Station.Feed? = null
    override val listeners = arrayListOf<Navigator.Listener>()
    private var pendingPage: Navigator.Page? = null

    override fun setPendingPage(page: Navigator.Page?) {
        pendingPage = page
    }

    /**
     * Branches are tried in order, so a WEB request without a SocialItem, an ON_DEMAND request
     * with a null feed, or a SCHEDULE_DETAIL request without an Episode falls through to the
     * home-screen fallback.
     */
    override fun <ContentType> onTransition(page: Navigator.Page, feature: Startup.Station.Feature?, feed: Startup.Station.Feed?, content: ContentType?, transitionPairProvider: PlayerSource?) {
        // A station change runs in its own screen over the one on show; the views the source
        // gives are carried over into it.
        if (page == Navigator.Page.STATION_CHANGE) {
            // With no activity in the foreground the request is dropped without any error.
            val activity = AppLifecycleManager.getCurrentActivity() ?: return
            // A null provider gives an empty list, so the screen opens without a shared-element
            // animation.
            val pairs = transitionPairProvider?.transitionPairs().orEmpty()
            val intent = Intent(activity, EllaRexActivity::class.java)
                .putExtra("station_id", content as? String)
                .putExtra("has_transition", pairs.isNotEmpty())
            // Null options leave the system's default activity animation in place.
            val options = if (pairs.isEmpty()) null
                else ActivityOptionsCompat.makeSceneTransitionAnimation(activity, *pairs.toTypedArray()).toBundle()
            activity.startActivity(intent, options)
        } else if (page == Navigator.Page.NEWS_ITEM_DETAIL || page == Navigator.Page.YOU_TUBE_ITEM_DETAIL) {
            // An article or a video opens in its feature's own screen, on the feed's pager at the item.
            val activity = AppLifecycleManager.getCurrentActivity() ?: return
            // The list is null when the feed or its id is null, or when the repository returns
            // nothing for that feed.
            val items = if (page == Navigator.Page.NEWS_ITEM_DETAIL) feed?.id?.let { NewsFeedRepo.getNewsItemsForFeed(it)?.value }
                else feed?.id?.let { YouTubeFeedRepo.getSortedYouTubeItemsFor(it)?.value }
            val screen = if (page == Navigator.Page.NEWS_ITEM_DETAIL) NewsActivity::class.java else YouTubeActivity::class.java
            activity.startActivity(Intent(activity, screen)
                .putExtra(NewsActivity.KEY_FEATURE_ID, feature?.id)
                .putExtra(NewsActivity.KEY_FEED_ID, feed?.id)
                .putExtra(NewsActivity.KEY_PAGE_ORDINAL, page.ordinal)
                .putExtra(NewsActivity.KEY_PAGER_START_IDX, items?.indexOf<Any?>(content)?.coerceAtLeast(0) ?: 0))
        } else if (page == Navigator.Page.WEB && content is SocialItem) {
            // A social post opens its link.
            content.linkUrl?.let { currentPage?.openUrl(it) }
        } else if (page == Navigator.Page.ON_DEMAND && feed != null) {
            // A channel's episodes open in their own screen.
            val activity = AppLifecycleManager.getCurrentActivity() ?: return
            activity.startActivity(Intent(activity, OnDemandActivity::class.java)
                .putExtra("feature_id", feature?.id).putExtra("feed_id", feed.id).putExtra("page_ordinal", page.ordinal))
        } else if (page == Navigator.Page.SCHEDULE_DETAIL && content is Episode) {
            // A show's detail opens in the schedule screen, paging through its day.
            val activity = AppLifecycleManager.getCurrentActivity() ?: return
            // indexOf gives -1 when the episode is not in that day's list, and this value is
            // passed on unchanged.
            activity.startActivity(Intent(activity, ScheduleActivity::class.java).putExtra("day_of_the_year", content.dayOfTheYear)
                .putExtra("start_idx", ScheduleFeedRepo.getEpisodesForDay(content.dayOfTheYear).indexOf(content)))
        } else (currentPage as? HomeActivity)?.showPage(page, feature, feed, content)
    }

}
