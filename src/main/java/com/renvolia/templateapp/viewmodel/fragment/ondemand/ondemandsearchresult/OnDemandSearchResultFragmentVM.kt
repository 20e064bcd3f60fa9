/*
 * Shows the episodes already held by SearchRepo as a search-results list and turns the list
 * binding's events into view actions. init must run first. It reads the current station, takes the
 * feature from the first episode, seeds results with a copy of the episodes, reports the ON_DEMAND
 * section to the navigator and then signals the view ready. The listener object is handed to the
 * binding, which passes back a Disposable, result metadata, share selections and download
 * requests, and each of these is forwarded to the View. onCleared disposes whichever Disposable
 * was stored last.
 */
package com.renvolia.templateapp.viewmodel.fragment.ondemand.ondemandsearchresult

import androidx.lifecycle.MutableLiveData
import app.core.viewmodel.BaseViewModel
import app.core.viewmodel.LiveDataProvider
import app.ui.binding.ODItemsCallback
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import app.content.AppContentManager
import veltario.model.BeltAction
import veltario.model.BeltItem
import app.disposable.Disposable
import downloadcore.DownloadRequest
import app.share.Navigator
import app.share.createPodcastShare
import app.search.SearchRepo
import actions.ShareTask
import app.links.ShareHelper

class OnDemandSearchResultFragmentVM : BaseViewModel<OnDemandSearchResultFragmentVM.View>() {
    private var navigator: Navigator? = null
    private var stationId: String? = null
    var feature: Startup.Station.Feature? = null
        private set
    private var feed: Startup.Station.Feed? = null
    lateinit var style: Styles.Style
    lateinit var strings: Languages.Language.Strings
    private var disposable: Disposable? = null

    /**
     * Filled only in init, so later changes to SearchRepo.episodes do not reach it, because
     * toMutableList copies the list.
     */
    val results = LiveDataProvider<List<ODItem>>()

    fun init(navigator: Navigator?) {
        stationId = AppContentManager.currentStation?.stationId
        this.navigator = navigator
        // Null when the search returned no episodes, and the navigator then receives a null
        // feature.
        feature = SearchRepo.episodes.firstOrNull()?.feature
        results.setLiveData(MutableLiveData<List<ODItem>>(SearchRepo.episodes.toMutableList()))

        navigator?.setCurrentSection(Navigator.Page.ON_DEMAND, feature, feed)
        getView()?.onViewModelReady(this)
    }

    val listener: ODItemsCallback = object : ODItemsCallback {
        override fun onDisposable(disposer: Disposable) {
            this@OnDemandSearchResultFragmentVM.disposable = disposer
        }

        override fun onResults(metadata: BeltItem, actions: List<BeltAction>) {
            getView()?.showResults(metadata, actions)
        }

        override fun onItemSelected(item: ODItem) {
            val googlePlayUrl = AppContentManager.googlePlayStoreUrl
            // The share link falls back in order: the URL from ShareHelper, the item's RSS link,
            // the Play Store URL, then an empty string. A missing share text likewise becomes
            // empty.
            ShareHelper.getShareUrl(item) { url ->
                getView()?.showShareIntent(
                    createPodcastShare(
                        strings.share_podcast_text ?: "",
                        item.title,
                        AppContentManager.currentStation?.name,
                        AppContentManager.twitterHandle,
                        url ?: (item.rssItem?.link ?: (googlePlayUrl ?: ""))
                    )
                )
            }
        }

        override fun onDownloadRequest(downloadRequest: DownloadRequest) {
            getView()?.startDownload(downloadRequest)
        }
    }

    override fun onDetach() {
        super.onDetach()
        navigator = null
    }

    override fun onCleared() {
        super.onCleared()
        disposable?.dispose()
        disposable = null
    }

    interface View : BaseViewModel.ViewCallbacks<OnDemandSearchResultFragmentVM> {
        fun startDownload(downloadRequest: DownloadRequest)

        fun showResults(metadata: BeltItem, actions: List<BeltAction>)

        fun showShareIntent(task: ShareTask)
    }
}
