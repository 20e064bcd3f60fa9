/*
 * Backs the on-demand channel list: load() chooses the feeds to show, either the search
 * repository's feeds while on-demand is the selected search feature or the resolved feature's own
 * feeds otherwise, then stores the Navigator, reports the page and signals readiness. feedListener
 * opens a tapped channel through the stored Navigator, finding the owning feature through
 * SearchRepo in search mode.
 */
package com.renvolia.templateapp.viewmodel.fragment.ondemand.ondemandchannels

import androidx.lifecycle.MutableLiveData
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import app.content.AppContentManager
import app.disposable.Disposable as Disposable2
import app.ui.binding.ODChannelsCallback
import app.search.SearchRepo
import app.search.SearchRepo.SearchFeature
import app.share.Navigator
import app.core.viewmodel.BaseViewModel

class OnDemandChannelsFragmentVM() : BaseViewModel<OnDemandChannelsFragmentVM.Callbacks>() {

    interface Callbacks : BaseViewModel.ViewCallbacks<OnDemandChannelsFragmentVM>

    lateinit var style: Styles.Style

    private var listener: Navigator? = null

    private var disposable: Disposable2? = null

    var feature: Startup.Station.Feature? = null
        private set
    val feedsLiveData = MutableLiveData<List<Startup.Station.Feed>>()

    fun load(
        featureId: String?,
        listener: Navigator?
    ) {
        // Resolved even in search mode, where the page report still uses it but the feed list does
        // not.
        feature = featureId?.let {
            AppContentManager.getFeatureById(it)
        }
        // In search mode the feed list comes from SearchRepo whatever featureId was passed;
        // outside it, an unresolved feature leaves feedsLiveData with its previous value.
        if (SearchRepo.selectedFeature == SearchFeature.ON_DEMAND) {
            feedsLiveData.value = SearchRepo.feeds
        } else {
            feature?.also { feature ->
                feedsLiveData.value = feature.feeds
            }
        }
        // Stored before navigateTo so later channel selections can use it.
        this.listener = listener
        listener?.navigateTo(Navigator.Page.ON_DEMAND_CHANNELS, feature, null)

        callbacks?.onViewModelReady(this)
    }

    override fun onCleared() {
        super.onCleared()
        listener = null
    }

    override fun onDetach() {
        super.onDetach()
        // Drops the disposer received through setDisposable.
        disposable?.dispose()
        disposable = null
    }

    // region - od feed callbacks

    val feedListener = object : ODChannelsCallback {
        override fun onChannelSelected(channel: Startup.Station.Feed) {
            // When on demand is the selected search feature, find the feature which has the channel
            if (SearchRepo.selectedFeature == SearchFeature.ON_DEMAND) {
                // If no feature contains the channel, the selection is ignored.
                SearchRepo.findFeature(channel)?.also { feature ->
                    listener?.openChannel(
                        page = Navigator.Page.ON_DEMAND,
                        feature = feature,
                        channel = channel
                    )
                }
            } else {
                // Uses the feature resolved in load(); when it is null, nothing is opened.
                feature?.also { feature ->
                    listener?.openChannel(
                        page = Navigator.Page.ON_DEMAND,
                        feature = feature,
                        channel = channel
                    )
                }
            }
        }

        override fun setDisposable(disposer: Disposable2) {
            disposable = disposer
        }
    }

    // endregion

}
