/*
 * Backs a news feed list screen. loadFeed records the station, feature and feed ids. It points
 * newsItems at either the current RSS search results or the repository LiveData for the feed,
 * reports the page to the navigator and signals the view. refreshListener reloads the feed using
 * the stored ids and resets loading in the load callback, so a refresh before loadFeed does
 * nothing. itemListener sends clicks to the detail page and keeps the disposer that onCleared
 * disposes.
 */
package com.renvolia.templateapp.viewmodel.fragment.news.newsfeed

import androidx.lifecycle.MutableLiveData
import app.core.viewmodel.BaseViewModel
import app.core.viewmodel.LiveDataProvider
import app.ui.binding.ContentCallback
import com.renvolia.templateapp.core.news.NewsFeedRepo
import com.renvolia.templateapp.core.news.NewsItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import app.content.AppContentManager
import app.disposable.Disposable as Disposable2
import app.share.Navigator
import refresh.RefreshListener
import app.search.SearchRepo

class NewsFeedFragmentVM : BaseViewModel<NewsFeedFragmentVM.NewsFeedView>() {

    var feature: Startup.Station.Feature? = null
        private set
    var feed: Startup.Station.Feed? = null
        private set

    private var disposable: Disposable2? = null
    private var stationId: String? = null
    private var featureId: String? = null
    private var feedId: String? = null
    private var navigator: Navigator? = null

    val newsItems = LiveDataProvider<List<NewsItem>>()
    val loading = MutableLiveData<Boolean>()

    var refreshListener: RefreshListener? = object : RefreshListener {
        override fun onRefresh() {
            // All three ids must be set; before loadFeed, or when the station has no id, a refresh
            // does nothing and loading is left as it was.
            if (stationId != null && featureId != null && feedId != null)
                AppContentManager.loadNewsFeed(stationId!!, featureId!!, feedId!!) { loading.value = false }
        }
    }
        private set

    val itemListener = object : ContentCallback {
        override fun onItemClicked(item: NewsItem) {
            navigator?.navigate(Navigator.Page.NEWS_ITEM_DETAIL, feature, feed, item)
        }

        override fun onDisposer(disposer: Disposable2) {
            disposable = disposer
        }
    }

    lateinit var style: Styles.Style

    fun loadFeed(featureId: String?, feedId: String?, nav: Navigator?) {
        stationId = AppContentManager.getCurrentStation()?.stationId
        this.featureId = featureId
        this.feedId = feedId

        // Show the current RSS search results instead of a feed
        if (SearchRepo.getSelectedFeature() == SearchRepo.SearchFeature.RSS) {
            // Feature and feed come from the first search result; with no results both become
            // null.
            feature = SearchRepo.getNews().firstOrNull()?.feature
            feed = SearchRepo.getNews().firstOrNull()?.feed
            // The results are copied into a new list, so items SearchRepo adds later do not appear
            // here.
            newsItems.source = MutableLiveData<List<NewsItem>>(SearchRepo.getNews().toMutableList())
        } else {
            feature = featureId?.let { AppContentManager.getFeatureById(it) }
            feed = feedId?.let { feature?.getFeedById(it) }
            // Without a feed id the source is a LiveData holding no value, so observers receive
            // nothing.
            newsItems.source =
                feedId?.let { NewsFeedRepo.getNewsItemsForFeed(it) } ?: MutableLiveData<List<NewsItem>>()
        }
        navigator = nav
        navigator?.navigateTo(Navigator.Page.NEWS_FEEDS, feature, feed)
        currentView()?.onViewModelReady(this)
    }

    override fun onCleared() {
        super.onCleared()
        disposable?.dispose()
        disposable = null
        refreshListener = null
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    interface NewsFeedView :
        BaseViewModel.ViewCallbacks<NewsFeedFragmentVM>
}
