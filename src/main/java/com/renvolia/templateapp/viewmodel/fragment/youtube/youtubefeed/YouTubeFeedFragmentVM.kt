/*
 * Backs a YouTube feed screen: setup picks either the current search results or a stored feed, and
 * exposes the chosen list through items. It also routes item taps and pull-to-refresh. When the
 * YouTube search feature is selected, feature, feed and items all come from SearchRepo.videos;
 * otherwise they are resolved from the given ids. setup must run first, because refreshAction
 * reads the ids it stores and itemListener uses the navigator it stores. onCleared disposes the
 * handle that the item binding handed over and drops the refresh listener.
 */
package com.renvolia.templateapp.viewmodel.fragment.youtube.youtubefeed

import androidx.lifecycle.MutableLiveData
import app.core.viewmodel.BaseViewModel
import app.core.viewmodel.LiveDataProvider
import app.ui.binding.YouTubeItemsCallback
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.core.youtube.YouTubeFeedRepo
import com.renvolia.templateapp.core.youtube.YouTubeItem
import app.content.AppContentManager
import app.disposable.Disposable
import app.share.Navigator
import refresh.RefreshListener
import app.search.SearchRepo

class YouTubeFeedFragmentVM : BaseViewModel<YouTubeFeedFragmentVM.YouTubeFeedView>() {

    interface YouTubeFeedView : BaseViewModel.ViewCallbacks<YouTubeFeedFragmentVM>
    private var disposable: Disposable? = null

    private var navigator: Navigator? = null

    var feature: Startup.Station.Feature? = null
        private set
    var feed: Startup.Station.Feed? = null
        private set
    lateinit var style: Styles.Style

    val items: LiveDataProvider<List<YouTubeItem>> = LiveDataProvider()

    val itemListener = object : YouTubeItemsCallback {
        override fun setDisposer(disposer: Disposable) {
            disposable = disposer
        }

        override fun onItemClicked(item: YouTubeItem) {
            navigator?.openPage(Navigator.Page.YOU_TUBE_ITEM_DETAIL, feature, feed, item)
        }
    }

    val loading: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * Reloads the feed for the ids saved by setup and clears loading in the completion callback;
     * if any of the three ids is null, no load starts and loading keeps its value.
     */
    var refreshAction: RefreshListener? = object : RefreshListener {
        override fun onRefresh() {
            val statId = stationId
            val featuresId = featureId
            val feedsId = feedId
            if (statId != null && featuresId != null && feedsId != null) AppContentManager.loadYouTubeFeed(
                statId,
                featuresId,
                feedsId
            ) { loading.setValue(false) }
        }
    }
        private set

    private var stationId: String? = null
    private var featureId: String? = null
    private var feedId: String? = null

    fun setup(featureId: String?, feedId: String?, navigator: Navigator?) {
        this.stationId = AppContentManager.currentStation?.stationId
        this.featureId = featureId
        this.feedId = feedId

        if (SearchRepo.selectedFeature == SearchRepo.SearchFeature.YOUTUBE) {
            // Feature and feed are taken from the first search result, so an empty result list
            // leaves both null.
            this.feature = (SearchRepo.videos.firstOrNull() as YouTubeItem?)?.feature
            this.feed = (SearchRepo.videos.firstOrNull() as YouTubeItem?)?.feed

            // Items get a copy of the search results in a new LiveData, so later changes to
            // SearchRepo.videos do not reach this list.
            this.items.setSource(MutableLiveData(SearchRepo.videos.toMutableList()))

        } else {
            this.feature =
                if (featureId != null) AppContentManager.getFeatureById(featureId) else null
            this.feed =
                if (feedId != null) feature?.getFeedById(feedId) else null

            // Without a feed id, an empty MutableLiveData becomes the source, so the list shows no
            // items.
            val youTubeFeedItems = feedId?.let { YouTubeFeedRepo.getSortedYouTubeItemsFor(it) }
                ?: MutableLiveData()
            this.items.setSource(youTubeFeedItems)
        }

        this.navigator = navigator
        navigator?.onPageOpened(Navigator.Page.YOU_TUBE_FEEDS, feature, feed)

        getView()?.onViewModelReady(this)
    }

    override fun onCleared() {
        super.onCleared()
        disposable?.dispose()
        disposable = null
        refreshAction = null
    }
}
