/*
 * Backs the social feed screen. load picks the first social feature and saves the current station
 * id and the feature id. It keeps the navigator and binds items to the repository's LiveData for
 * that feature. The listener turns item events into view or navigator calls and keeps the latest
 * Disposable it receives. retry reloads the feed with the ids that load saved, so it does nothing
 * before load or while either id is null. onCleared disposes the held Disposable and drops retry.
 */
package com.renvolia.templateapp.viewmodel.fragment.social

import androidx.lifecycle.MutableLiveData
import app.core.viewmodel.BaseViewModel
import app.core.viewmodel.LiveDataProvider
import veltario.model.BeltAction
import veltario.model.BeltItem
import app.ui.binding.SocialItemCallbacks
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.social.SocialFeedRepo
import com.renvolia.templateapp.core.social.SocialItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import app.content.AppContentManager
import app.disposable.Disposable as Disposable2
import retry.RetryCallback
import app.share.Navigator
import app.share.createSocialShare
import actions.ShareTask

class SocialFragmentVM : BaseViewModel<SocialFragmentVM.SocialFragmentView>() {

    private var host: Navigator? = null
    private var disposable: Disposable2? = null

    private var stationId: String? = null
    private var featureId: String? = null

    lateinit var style: Styles.Style
    lateinit var strings: Languages.Language.Strings

    var feature: Startup.Station.Feature? = null
        private set

    var items: LiveDataProvider<List<SocialItem>> = LiveDataProvider()
        private set

    var listener: SocialItemCallbacks = object : SocialItemCallbacks {

        override fun onShareRequested(metadata: BeltItem, actions: List<BeltAction>) {
            view?.showFeed(metadata, actions)
        }

        override fun onItemShared(socialItem: SocialItem) {
            // Text takes priority and caption is the fallback. When both are null an empty string
            // is shared, and a missing linkUrl also becomes an empty string.
            val shareText = socialItem.text ?: socialItem.caption
            view?.showItem(createSocialShare(shareText ?: "", socialItem.linkUrl ?: ""))
        }

        override fun onItemClicked(item: SocialItem) {
            // Opens the item on the web page together with the current feature. This does nothing
            // until load has stored a navigator.
            host?.navigate(Navigator.Page.WEB, feature, null, item)
        }

        override fun onDisposable(disposer: Disposable2) {
            // Each call replaces the held reference, and onCleared disposes only the one held at
            // that time.
            disposable = disposer
        }
    }
        private set

    var loading = MutableLiveData<Boolean>()
        private set

    // Reloads the social feed for the current station and feature
    var retry: RetryCallback? = object : RetryCallback {
        override fun onRetry() {
            // Local copies let the null check smart-cast the mutable properties, and the values
            // cannot change between the check and the call.
            val stationId = stationId
            val featureId = featureId
            if (stationId != null && featureId != null) {
                AppContentManager.loadSocialFeed(stationId, featureId) {
                    // loading is set to false when the reload completes; nothing in this class
                    // sets it to true.
                    loading.setValue(false)
                }
            }
        }
    }
        private set

    fun load(navigator: Navigator?) {

        feature = AppContentManager.getFeaturesByType(Startup.FeatureType.SOCIAL).firstOrNull()

        // The also block assigns even a null result, so a missing current station clears any
        // stationId from an earlier load.
        AppContentManager.getCurrentStation()?.stationId.also {
            stationId = it
        }
        feature?.id.also {
            featureId = it
        }

        host = navigator

        navigator?.onScreenOpened(Navigator.Page.SOCIAL, feature)

        // Without a feature, items is bound to an empty MutableLiveData that never holds a value.
        items.bind((feature?.id)?.let { featureId ->
            SocialFeedRepo.getObservableSocialItemsForFeature(featureId)
        } ?: MutableLiveData<List<SocialItem>>())

        view?.bindViewModel(this)
    }

    override fun onCleared() {
        super.onCleared()
        disposable?.dispose()
        disposable = null
        // Dropping retry after clearing stops later onRetry calls through this reference from
        // reloading the feed.
        retry = null
    }

    interface SocialFragmentView : BaseViewModel.ViewCallbacks<SocialFragmentVM> {
        fun showFeed(metadata: BeltItem, actions: List<BeltAction>)
        fun showItem(item: ShareTask?)
    }

}
