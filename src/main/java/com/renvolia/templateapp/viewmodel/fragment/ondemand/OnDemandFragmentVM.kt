/*
 * Backs the on-demand feed screen: open() resolves the station, feature and feed from
 * AppContentManager, points itemsLiveData at the repository's item list for that feed, tells the
 * Navigator which page is shown, binds the channel header view model, configures search and
 * finally reports readiness to the view. refreshAction reloads the same feed and clears
 * loadingLiveData when the load completes. itemListener relays item events to the view callbacks
 * and builds podcast shares, while searchQueryListener turns submitted queries into navigation.
 * style and strings must be assigned before open() or before channelItemViewVM is first read.
 */
package com.renvolia.templateapp.viewmodel.fragment.ondemand

import androidx.lifecycle.MutableLiveData
import app.framework.extensions.ColorParser
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.od.ODFeedRepo
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.viewmodel.adapter.od.odchannelitem.ODChannelItemViewVM
import app.content.AppContentManager
import app.content.LazyViewModel
import veltario.model.BeltAction
import veltario.model.BeltItem
import app.disposable.Disposable as Disposable2
import downloadcore.DownloadRequest
import app.ui.binding.ODItemsCallback
import listeners.RefreshAction
import listeners.SearchQueryListener
import search.SearchVM
import app.share.Navigator
import app.share.createPodcastShare
import app.links.shareItem
import actions.ShareTask
import app.core.viewmodel.BaseViewModel
import app.core.viewmodel.LiveDataProvider

class OnDemandFragmentVM() : BaseViewModel<OnDemandFragmentVM.Callbacks>(), ODChannelItemViewVM.ViewActions {

    interface Callbacks : BaseViewModel.ViewCallbacks<OnDemandFragmentVM> {
        fun showMetadata(metadata: BeltItem, actions: List<BeltAction>)
        fun shareItem(shareTask: ShareTask)
        fun download(request: DownloadRequest)
    }

    /**
     * The lazy factory reads style and strings, so both lateinit properties must already be set
     * when this is first accessed, or an UninitializedPropertyAccessException is thrown.
     */
    val channelItemViewVM: ODChannelItemViewVM by LazyViewModel(this, ODChannelItemViewVM::class) { ODChannelItemViewVM(style, strings) }
    val searchVM: SearchVM by LazyViewModel(this, SearchVM::class)

    lateinit var style: Styles.Style
    lateinit var strings: Languages.Language.Strings

    /**
     * Filled in by open(); refreshAction only reloads when all three ids are non-null.
     */
    private var stationId: String? = null
    private var featureId: String? = null
    private var feedId: String? = null

    private var listener: Navigator? = null

    /**
     * Only the latest disposer handed in through itemListener is kept; it is disposed and cleared
     * in onDetach().
     */
    private var disposable: Disposable2? = null

    var feature: Startup.Station.Feature? = null
        private set
    var feed: Startup.Station.Feed? = null
        private set
    /**
     * Stays null until open() runs, then becomes true only when the feature has a non-empty
     * searchUrl.
     */
    var hasSearchUrl: Boolean? = null
        private set
    val itemsLiveData = LiveDataProvider<List<ODItem>>()

    // region - loading

    val loadingLiveData = MutableLiveData<Boolean>()

    /**
     * Nullable so onDetach() can drop it. If any id is missing, refresh() does nothing and
     * loadingLiveData keeps its current value.
     */
    var refreshAction: RefreshAction? = object : RefreshAction {
        override fun refresh() {
            // The ids are copied into locals so the null checks smart-cast, since the properties
            // are mutable.
            val sId = stationId
            val fId = featureId
            val fdId = feedId
            if (sId != null && fId != null && fdId != null) {
                AppContentManager.loadOdFeed(
                    stationId = sId,
                    featureId = fId,
                    feedId = fdId
                ) {
                    // Runs from the load's completion callback, ending the loading state started
                    // by the view.
                    loadingLiveData.value = false
                }
            }
        }
    }
        private set

    // endregion

    fun open(
        featureId: String?,
        feedId: String?,
        listener: Navigator?
    ) {
        // The station is captured once here, so a later refresh reloads this station even if the
        // current station changes.
        stationId = AppContentManager.currentStation?.stationId
        this.featureId = featureId
        this.feedId = feedId
        this.listener = listener
        feature = featureId?.let {
            AppContentManager.getFeatureById(it)
        }
        // A feed is only resolved when both a feedId and its feature were found.
        feed = if (feedId != null) {
            feature?.getFeedById(feedId)
        } else {
            null
        }
        // A null feedId, or a null result from the repository, falls back to an empty
        // MutableLiveData, so observers of itemsLiveData receive no items.
        val layoutItemsLiveData = feedId?.let {
            ODFeedRepo.getODItemsForFeed(it) as MutableLiveData<List<ODItem>>?
        } ?: MutableLiveData()
        itemsLiveData.setSource(layoutItemsLiveData)
        // The Navigator is told about the page before the child view model is bound.
        listener?.navigateTo(Navigator.Page.ON_DEMAND, feature, feed)
        // The channel header is bound only when both the feature and the feed were resolved;
        // otherwise it is left unbound.
        feature?.also { feature ->
            feed?.also { feed ->
                with(channelItemViewVM) {
                    setViewCallbacks(this@OnDemandFragmentVM)
                    bind(feature, feed)
                }
            }
        }
        with(searchVM) {
            // color stays null when there is no primary color, and the hint comes from strings,
            // which must already be set.
            setup(
                color = AppContentManager.getPrimaryColor()?.let { ColorParser.parse(it) },
                hasBackground = false,
                searchHint = strings.podcast_search_placeholder
            )
        }
        hasSearchUrl = feature?.searchUrl?.isNotEmpty() == true
        // Reported last, so the view sees every field assigned above.
        callbacks?.onViewModelReady(this)
    }

    override fun onCleared() {
        super.onCleared()
        listener = null
    }

    override fun onDetach() {
        super.onDetach()
        disposable?.dispose()
        disposable = null
        refreshAction = null
    }

    // region - od items callback listeners

    val itemListener = object : ODItemsCallback {
        override fun showMetadata(metadata: BeltItem, actions: List<BeltAction>) {
            callbacks?.showMetadata(metadata, actions)
        }

        // A new disposer replaces the stored reference.
        override fun setDisposable(disposer: Disposable2) {
            disposable = disposer
        }

        override fun download(downloadRequest: DownloadRequest) {
            callbacks?.download(downloadRequest)
        }

        override fun shareItem(item: ODItem) {
            // The share link falls back in order: the resolved shareUrl, the item's RSS link, the
            // store URL, then an empty string.
            val googlePlayStoreUrl = AppContentManager.googlePlayStoreUrl
            item.shareItem { shareUrl ->
                callbacks?.also { callbacks ->
                    callbacks.shareItem(
                        createPodcastShare(
                            placeHolderText = strings.share_podcast_text ?: "",
                            podcastName = item.title,
                            stationName = AppContentManager.currentStation?.name,
                            twitterHandle = AppContentManager.twitterHandle,
                            podcastUrl = shareUrl ?: item.rssItem?.link ?: googlePlayStoreUrl ?: ""
                        )
                    )
                }
            }
        }
    }

    // endregion

    // region - Search

    /**
     * Handle search string when submitted by the user
     */
    val searchQueryListener = object : SearchQueryListener {

        override fun onQueryTextSubmit(query: String?): Boolean {
            // A null query is not consumed; any other query returns true even when no listener is
            // attached.
            if (query == null) return false
            listener?.also {
                it.search(
                    destination = Navigator.Page.ON_DEMAND_SEARCH,
                    feature = feature,
                    query = query
                )
            }
            return true
        }

        override fun onQueryTextChange(newText: String?): Boolean {
            return false // Do nothing
        }

    }

    // endregion

}
