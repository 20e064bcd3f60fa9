/*
 * start picks the first DOWNLOADS feature, fills items and registers downloadsObserver. From then
 * on, each change to the download map rebuilds items by filtering the OD feed through
 * DownloadManager.isDownloaded. onCleared removes that observer and disposes what the item
 * callbacks handed over. The item views use listener: menus and share texts go to the view, and
 * download requests go straight to DownloadManager.
 */
package com.renvolia.templateapp.viewmodel.fragment.ondemand.ondemanddownloads

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import actions.ShareTask
import app.content.AppContentManager
import app.core.viewmodel.BaseViewModel
import app.core.viewmodel.LiveDataProvider
import app.disposable.Disposable
import app.download.DownloadManager
import app.links.shareItem
import app.share.Navigator
import app.share.createPodcastShare
import app.ui.binding.ODItemsCallback
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import com.renvolia.templateapp.core.od.ODFeedRepo
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.startup.Startup
import downloadcore.ContentMetadata
import downloadcore.DownloadRequest
import veltario.model.BeltAction
import veltario.model.BeltItem

/**
 * The downloaded episodes (the DOWNLOADS feature): the station's episodes whose download is on the
 * device, kept up to date as downloads finish or are deleted.
 */
class OnDemandDownloadsFragmentVM : BaseViewModel<OnDemandDownloadsFragmentVM.OnDemandDownloadsViewContract>() {

    interface OnDemandDownloadsViewContract : BaseViewModel.ViewCallbacks<OnDemandDownloadsFragmentVM> {
        fun showMetadata(metadata: BeltItem, actions: List<BeltAction>)
        fun showShareText(shareTrack: ShareTask)
    }

    var feature: Startup.Station.Feature? = null
        private set
    val items = LiveDataProvider(MutableLiveData<List<ODItem>>())

    private var disposable: Disposable? = null

    private val downloadsObserver = Observer<Map<String, ContentMetadata>> { updateItems() }

    fun start(navigator: Navigator?) {
        // Null when the startup feed has no DOWNLOADS feature; setCurrentSection then gets a null
        // feature.
        feature = AppContentManager.getFeaturesByType(Startup.FeatureType.DOWNLOADS).firstOrNull()
        // Filled once here, so items has a value before any download change is reported.
        updateItems()
        DownloadManager.addDownloadObserver(downloadsObserver)
        navigator?.setCurrentSection(Navigator.Page.ON_DEMAND_DOWNLOADS, feature)
        view?.bindViewModel(this)
    }

    private fun updateItems() {
        // The observer ignores the map it receives and rebuilds the whole list from ODFeedRepo
        // each time.
        items.value = ODFeedRepo.getODItems().filter { DownloadManager.isDownloaded(it) }
    }

    val listener = object : ODItemsCallback {
        override fun showMenu(item: BeltItem, actions: List<BeltAction>) {
            view?.showMetadata(item, actions)
        }

        override fun onStartDownload(downloadRequest: DownloadRequest) {
            DownloadManager.startDownload(downloadRequest, null)
        }

        override fun onShareItem(odItem: ODItem) {
            // The share text uses the Play Store link when shareItem gives no url, and an empty
            // string when neither exists; a missing share_podcast_text also becomes empty.
            odItem.shareItem { url ->
                view?.showShareText(
                    createPodcastShare(
                        LanguagesFeedRepo.strings.share_podcast_text ?: "",
                        odItem.title,
                        AppContentManager.currentStation?.name,
                        AppContentManager.twitterHandle,
                        url ?: AppContentManager.googlePlayStoreUrl ?: ""
                    )
                )
            }
        }

        override fun setDisposable(disposer: Disposable) {
            // Kept so that onCleared can dispose it.
            disposable = disposer
        }
    }

    override fun onCleared() {
        super.onCleared()
        DownloadManager.removeDownloadObserver(downloadsObserver)
        disposable?.dispose()
        disposable = null
    }
}
