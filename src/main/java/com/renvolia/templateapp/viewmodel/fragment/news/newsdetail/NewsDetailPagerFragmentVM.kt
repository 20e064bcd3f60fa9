/*
 * Backs a news detail pager screen. loadFeed resolves a feature, feed and news item list from ids,
 * then signals the attached view through onViewModelReady. If a feature id matches no feature,
 * pending push data can supply one instead. The view hands over a disposer through
 * disposeListener, and onCleared disposes it.
 */
package com.renvolia.templateapp.viewmodel.fragment.news.newsdetail

import app.core.viewmodel.BaseViewModel
import app.ui.binding.NewsDetailCallback
import com.renvolia.templateapp.core.news.NewsFeedRepo
import com.renvolia.templateapp.core.news.NewsItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import app.content.AppContentManager
import app.disposable.Disposable as Disposable2
import app.push.PushTopicManager

class NewsDetailPagerFragmentVM : BaseViewModel<NewsDetailPagerFragmentVM.NewsDetailView>() {

    var feature: Startup.Station.Feature? = null
        private set
    var feed: Startup.Station.Feed? = null
        private set
    var newsItems: List<NewsItem>? = null
        private set
    var startIndex: Int? = null
        private set

    private var disposable: Disposable2? = null
    val disposeListener = object : NewsDetailCallback {
        override fun onDisposer(disposer: Disposable2) {
            disposable = disposer
        }
    }

    lateinit var style: Styles.Style

    fun loadFeed(featureId: String?, feedId: String?, startIndex: Int?) {
        // startIndex is never null after this call, since a null argument becomes 0.
        this.startIndex = startIndex ?: 0
        var resolvedFeature = featureId?.let { AppContentManager.getFeatureById(it) }
        // Fall back to the pending feature, consuming it once used
        if (featureId != null && resolvedFeature == null) {
            PushTopicManager.getPendingData()?.let { pd ->
                resolvedFeature = pd.feature
                // Pending data goes to clearPendingIfMatches only when it supplied a feature;
                // otherwise it is left untouched.
                if (resolvedFeature != null) PushTopicManager.clearPendingIfMatches(pd)
            }
        }
        feature = resolvedFeature
        // The feed is looked up in the resolved feature first, then falls back to
        // NewsFeedRepo.getSearchFeed, so an id found under no feature can still resolve as a
        // search feed.
        feed = feedId?.let { fid -> resolvedFeature?.getFeedById(fid) ?: NewsFeedRepo.getSearchFeed(fid) }
        // Only the LiveData's current value is stored, a snapshot that later updates to that
        // LiveData do not change here.
        newsItems = feedId?.let { NewsFeedRepo.getNewsItemsForFeed(it)?.value }
        currentView()?.onViewModelReady(this)
    }

    override fun onCleared() {
        super.onCleared()
        disposable?.dispose()
        disposable = null
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    interface NewsDetailView :
        BaseViewModel.ViewCallbacks<NewsDetailPagerFragmentVM>
}
