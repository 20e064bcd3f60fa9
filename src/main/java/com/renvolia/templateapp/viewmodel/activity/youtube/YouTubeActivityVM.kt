/*
 * Sets up a video-feed screen for one feature. start resolves the feature and optional feed from
 * their ids, attaches the player, and records both in the shared secondary page tracker. It then
 * attaches the play bar, shows the feed list except on the item detail page, and wires the toolbar
 * presenter before notifying the view. Toolbar close and back clicks are forwarded to the view
 * through a private listener, and onCleared clears the tracker state.
 */
package com.renvolia.templateapp.viewmodel.activity.youtube

import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.viewmodel.view.playbar.PhoneAndTabletPlayBarVM
import app.content.AppContentManager
import app.content.LazyViewModel
import app.station.StationCallbacks as StationIdHandler
import app.core.viewmodel.BaseViewModel
import app.player.ui.PlayerViewModel
import app.share.Navigator
import app.share.PageTrackerSecondary
import app.share.SocialHandler
import theme.ThemeColor
import app.toolbar2.ToolbarPresenter

class YouTubeActivityVM : BaseViewModel<YouTubeActivityVM.View2>() {

    // Properties --------------------------------------------------------------------------------------------------------------------------

    lateinit var style: Styles.Style
    lateinit var strings: Languages.Language.Strings
    lateinit var primaryColor: ThemeColor
    val playerViewModel by LazyViewModel(this, PlayerViewModel::class)
    val playBarViewModel by LazyViewModel(this, PhoneAndTabletPlayBarVM::class)
    val feedViewModel by LazyViewModel(this, ToolbarPresenter::class)

    var fullscreen = false
    private var feature: Startup.Station.Feature? = null
    /**
     * Safe calls drop close and back clicks while no view is attached.
     */
    private var feedListener: ToolbarPresenter.View = object : ToolbarPresenter.View {
        override fun onCloseClicked() {
            view?.onClose()
        }

        override fun onBackPressed() {
            view?.onBackPressed()
        }
    }

    // Initialization Methods --------------------------------------------------------------------------------------------------------------

    fun start(socialHandler: SocialHandler?, page: Navigator.Page, featureId: String?, feedId: String?, playBarHostView: PhoneAndTabletPlayBarVM.PlayBarHost) {
        feature = featureId?.let { AppContentManager.getFeatureById(it) }
        // The feed is looked up inside the resolved feature, so it is null if either id is null or
        // the feature is not found. The tracker receives these nulls as they are.
        val feed = feedId?.let { feature?.getFeedById(it) }
        playerViewModel.attach(view)
        PageTrackerSecondary.setState(socialHandler, page, feature, feed)
        setupPlayBar(playBarHostView)
        // Only the item detail page skips the list; every other page value shows it.
        if (page != Navigator.Page.YOU_TUBE_ITEM_DETAIL) view?.showFeedList()
        configureFeed()
        view?.onViewModelAttached(this)
    }

    // Initialization Methods --------------------------------------------------------------------------------------------------------------

    private fun setupPlayBar(playBarHostView: PhoneAndTabletPlayBarVM.PlayBarHost) {
        playBarViewModel.attach(playBarHostView)
    }

    // Internal Methods --------------------------------------------------------------------------------------------------------------------

    private fun configureFeed() {
        feedViewModel.setListener(feedListener)
        feedViewModel.setYouTubePageIndexer()
    }

    // Lifecycle Methods -------------------------------------------------------------------------------------------------------------------

    override fun onCleared() {
        super.onCleared()
        // Matches start, which set the tracker state; resetting it here keeps the feature and feed
        // from outliving this view model.
        PageTrackerSecondary.reset()
    }

    interface View2 : BaseViewModel.ViewCallbacks<YouTubeActivityVM>, StationIdHandler {
        fun showFeedList()
        fun onClose()
        fun onBackPressed()
    }
}
