/*
 * Hosts the on-demand screens in a single fragment stack whose root is picked by the page ordinal
 * in the intent: either the on-demand page built from the feature and feed ids, or the downloads
 * list. onCreate wires the play bar and toolbar, attaches the activity to its view model and opens
 * it with the same ids. Later calls push downloads or search pages onto that stack. Track options,
 * sharing and download requests coming from the fragments are handed to inherited base-class
 * handlers.
 */
package com.renvolia.templateapp.view.activity.ondemand

import android.os.Bundle
import androidx.fragment.app.Fragment
import player.PlayerHolder
import com.renvolia.framework.fragments.MultiStackNavigator
import com.renvolia.framework.fragments.createMultiStackNavigator
import com.renvolia.framework.mvvvm.ActivityViewBindingProperty
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.ActivityAIMViewModelLazy
import app.binding2.ActivityOnDemandBinding
import com.renvolia.templateapp.viewmodel.activity.ondemand.OnDemandActivityVM
import com.renvolia.templateapp.viewmodel.view.playbar.PhoneAndTabletPlayBarVM.PlayBarHost
import ondemand.OnDemandDownloadsFragment
import ondemand.OnDemandDownloadsHost
import mediaroute.RemoteIndicators
import app.share.PageTrackerSecondary
import downloadcore.DownloadRequest
import actions.ShareTask
import veltario.model.BeltAction
import veltario.model.BeltItem
import app.share.Navigator
import app.ondemand2.OnDemandFragment
import app.ondemand2.OnDemandListener
import search.SearchFragment

open class OnDemandActivity :
    HiltOnDemandActivity(),
    OnDemandActivityVM.OnDemandView,
    OnDemandListener,
    OnDemandDownloadsHost,
    PlayBarHost {


    // ui
    private val binding: ActivityOnDemandBinding by ActivityViewBindingProperty(R.layout.activity_on_demand)
    private val viewModel: OnDemandActivityVM by ActivityAIMViewModelLazy(
        this,
        OnDemandActivityVM::class,
        null
    ) { defaultViewModelProviderFactory }

    // single stack whose root fragment depends on the page type passed in the intent
    override val fragmentProvider: MultiStackNavigator by createMultiStackNavigator(R.id.container, 1) {
        // A page type with no matching case, including NOT_DEFINED, yields an empty placeholder
        // Fragment, so the stack still gets a root.
        when (pageType) {
            Navigator.Page.ON_DEMAND -> OnDemandFragment.newInstance(
                intent.extras?.getString("feature_id"),
                intent.extras?.getString("feed_id")
            )

            Navigator.Page.ON_DEMAND_DOWNLOADS -> OnDemandDownloadsFragment()
            else -> Fragment()
        }
    }

    private val pageType: Navigator.Page
        get() {
            // Bundle.getInt returns 0 when the key is missing, so pageOrdinal is null only when
            // the intent has no extras at all; an intent with extras but no page_ordinal resolves
            // through Page.from(0).
            val pageOrdinal = intent.extras?.getInt("page_ordinal")
            return if (pageOrdinal != null)
                // An ordinal that from cannot map returns null, which falls back to NOT_DEFINED.
                Navigator.Page.from(pageOrdinal)
                    ?: Navigator.Page.NOT_DEFINED
            else
                Navigator.Page.NOT_DEFINED
        }

    // bind ui
    override fun bindViewModel(vm: OnDemandActivityVM) {
        binding.viewModel = vm
    }

    /**
     * Re-applies the remote indicator drawable to the toolbar's media route button, reattaches
     * that button to PlayerHolder and reconnects the player; jumpDrawablesToCurrentState then
     * snaps the drawable to its current state without animating.
     */
    override fun onClose() {
        val drawable = RemoteIndicators.getDrawable(this)
        binding.toolbarActions.mediaRouterButton.setRemoteIndicatorDrawable(drawable)
        PlayerHolder.attachMediaRouteButton(binding.toolbarActions.mediaRouterButton)
        PlayerHolder.connect()
        binding.toolbarActions.mediaRouterButton.jumpDrawablesToCurrentState()
    }


    // <editor-fold desc="open">
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // When the base class reports that setup should be skipped, the bars, the view attachment
        // and the open call are all bypassed.
        if (shouldSkipSetup()) return
        setUpBars(viewModel.playBarVM, viewModel.toolbarVM.toolbarViewModel)
        viewModel.attachView(this)
        // The feature and feed ids are the same extras used to build the root OnDemandFragment;
        // the activity itself is passed for both trailing arguments.
        viewModel.open(
            intent.extras?.getString("feature_id"),
            intent.extras?.getString("feed_id"),
            this,
            this
        )
    }


    /**
     * Refreshes the play bar before pushing; every call pushes a fresh OnDemandDownloadsFragment,
     * so repeated calls stack further copies.
     */
    fun showDownloads() {
        viewModel.refreshPlayBar()
        fragmentProvider.push(OnDemandDownloadsFragment())
    }

    fun showSearch(
        query: String,
        feedId: String?
    ) {
        fragmentProvider.push(SearchFragment.newInstance(query, feedId))
    }

    /**
     * The shared PageTrackerSecondary object serves as the navigator for playback started from
     * this screen.
     */
    override val playbackTarget: Navigator get() = PageTrackerSecondary

    override fun showTrackMetadata(metadata: BeltItem, actions: List<BeltAction>) = showOptions(metadata, actions)

    override fun onShareTrack(shareTrack: ShareTask) = shareContent(shareTrack)

    override fun onDownloadRequest(downloadRequest: DownloadRequest) = downloadRequest(downloadRequest)

    // </editor-fold>

    companion object
}
