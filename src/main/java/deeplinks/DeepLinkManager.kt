package deeplinks

import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Observer
import app.content.AppContentManager
import app.share.Navigator
import com.renvolia.templateapp.core.news.NewsFeedRepo
import com.renvolia.templateapp.core.news.NewsItem
import com.renvolia.templateapp.view.activity.news.NewsActivity
import com.renvolia.framework.lifecycle.AppLifecycleManager
import deeplink.DeepLinkHolder
import logging.Logger

/**
 * Acts on the deep link the app was opened with, once, as home opens: a station link plays that
 * station; an article link (feedId, articleId) opens that article in the news screen's detail pager,
 * over home, once its feed has it.
 */
object DeepLinkManager {
    fun handlePendingDeepLink(callback: (Boolean) -> Unit) {
        val uri = DeepLinkHolder.getUri()
        val station = DeepLinkHolder.getStationId()?.let { AppContentManager.getStationById(it) }
        DeepLinkHolder.clear()
        uri?.getQueryParameter("articleId")?.let { articleId ->
            // Posted: home is started first, the article opens over it.
            Handler(Looper.getMainLooper()).post { openArticle(uri.getQueryParameter("feedId"), articleId) }
        }
        if (station == null) return callback(false)
        Logger.info(this, "Playing the deep-linked station ${station.stationId}")
        station.play()
        callback(true)
    }

    private fun openArticle(feedId: String?, articleId: String) {
        val items = feedId?.let { NewsFeedRepo.getNewsItemsForFeed(it) } ?: return
        // A list the feed held before the link may predate the article; it is looked for there and in the next one.
        val stale = items.value
        items.observeForever(object : Observer<List<NewsItem>> {
            override fun onChanged(value: List<NewsItem>) {
                val item = value.firstOrNull { it.id == articleId }
                if (item == null && (value.isEmpty() || value === stale)) return
                items.removeObserver(this)
                item ?: return
                val activity = AppLifecycleManager.getCurrentActivity() ?: return
                activity.startActivity(Intent(activity, NewsActivity::class.java)
                    .putExtra(NewsActivity.KEY_FEATURE_ID, item.feature.id)
                    .putExtra(NewsActivity.KEY_FEED_ID, item.feed.id)
                    .putExtra(NewsActivity.KEY_PAGE_ORDINAL, Navigator.Page.NEWS_ITEM_DETAIL.ordinal)
                    .putExtra(NewsActivity.KEY_PAGER_START_IDX, value.indexOf(item)))
            }
        })
    }
}
