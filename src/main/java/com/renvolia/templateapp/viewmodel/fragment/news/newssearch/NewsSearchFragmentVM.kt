/*
 * Backs a news search screen. loadSearch stores the query and feature and shows a zero-results
 * summary. It starts a search only when a station id, feature id and query are all present, then
 * reports the page to the navigator and signals the view. The startNewsSearch callback fills
 * newsItems, rewrites the summary in singular or plural form and clears loading. strings must be
 * set before loadSearch, because the summary reads it at once.
 */
package com.renvolia.templateapp.viewmodel.fragment.news.newssearch

import androidx.lifecycle.MutableLiveData
import app.core.viewmodel.BaseViewModel
import app.core.viewmodel.LiveDataProvider
import app.ui.binding.ContentCallback
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.news.NewsItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import app.content.AppContentManager
import app.disposable.Disposable as Disposable2
import app.share.Navigator

class NewsSearchFragmentVM : BaseViewModel<NewsSearchFragmentVM.NewsSearchView>() {

    var query: String? = null
        private set
    var feature: Startup.Station.Feature? = null
        private set
    var feed: Startup.Station.Feed? = null
        private set

    lateinit var style: Styles.Style
    lateinit var strings: Languages.Language.Strings
    private var disposable: Disposable2? = null
    private var navigator: Navigator? = null
    val resultsSummary = MutableLiveData<String>()
    /**
     * newsItems starts with its own LiveData so the search callback always has something to write
     * into.
     */
    val newsItems = LiveDataProvider<List<NewsItem>>(MutableLiveData())
    val loading = MutableLiveData<Boolean>()

    val itemListener = object : ContentCallback {
        override fun onItemClicked(item: NewsItem) {
            navigator?.navigate(Navigator.Page.NEWS_ITEM_DETAIL, feature, feed, item)
        }

        override fun onDisposer(disposer: Disposable2) {
            disposable = disposer
        }
    }

    fun loadSearch(query: String?, featureId: String?, nav: Navigator?) {
        this.query = query
        feature = featureId?.let { AppContentManager.getFeatureById(it) }

        navigator = nav

        // The summary is reset before any search, so a skipped search still shows a zero count.
        resultsSummary.value = "0 ${strings.rss_search_results_suffix}"

        AppContentManager.getCurrentStation()?.stationId?.let { stationId ->
            if (featureId != null && query != null) {
                // feed takes whatever startNewsSearch returns; when the search is skipped, feed
                // keeps its earlier value.
                feed = searchFeed(query, featureId, stationId)
            }
        }

        navigator?.navigateTo(Navigator.Page.NEWS_SEARCH, feature, feed)
        currentView()?.onViewModelReady(this)
    }

    private fun searchFeed(query: String, featureId: String, stationId: String): Startup.Station.Feed? {
        // loading is set before the search starts and is cleared only inside its callback.
        loading.value = true
        return AppContentManager.startNewsSearch(stationId, featureId, query) { results ->
            newsItems.current?.value = results?.toMutableList()
            val resultCount = results?.size ?: 0
            // Exactly one result takes the singular suffix; 0 or, for example, 3 results take the
            // plural one.
            resultsSummary.value =
                        if (resultCount == 1)
                            "$resultCount ${strings.rss_search_result_suffix}"
                        else
                            "$resultCount ${strings.rss_search_results_suffix}"
                    loading.value = false
        }
    }

    override fun onCleared() {
        super.onCleared()
        disposable?.dispose()
        disposable = null
    }

    interface NewsSearchView :
        BaseViewModel.ViewCallbacks<NewsSearchFragmentVM>
}
