/*
 * Backs the on-demand activity: open resolves the feature and feed, keeps them in fields, attaches
 * the session model to the view, records the ON_DEMAND page in the shared PageTrackerSecondary,
 * attaches the play bar and configures the toolbar with the feed title before notifying the view.
 * Toolbar close and back clicks are forwarded to the view through a private listener. onCleared
 * resets the shared tracker that open set.
 */
package com.renvolia.templateapp.viewmodel.activity.ondemand

import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.viewmodel.view.playbar.PhoneAndTabletPlayBarVM
import app.toolbar2.ToolbarPresenter

import app.core.viewmodel.BaseViewModel
import app.content.AppContentManager
import app.content.LazyViewModel
import app.session.SessionVM
import app.share.Navigator.Page
import app.share.PageTrackerSecondary
import app.share.SocialHandler
import app.station.StationCallbacks
import theme.ThemeColor

class OnDemandActivityVM : BaseViewModel<OnDemandActivityVM.OnDemandView>() {

    interface OnDemandView : BaseViewModel.ViewCallbacks<OnDemandActivityVM>, StationCallbacks {
        fun onClose()
        fun onBackPressed()
    }

    val sessionVM: SessionVM by LazyViewModel(this, SessionVM::class)
    val toolbarVM: ToolbarPresenter by LazyViewModel(this, ToolbarPresenter::class)
    val playBarVM: PhoneAndTabletPlayBarVM by LazyViewModel(this, PhoneAndTabletPlayBarVM::class)

    lateinit var strings: Languages.Language.Strings
    lateinit var style: Styles.Style
    lateinit var primaryColor: ThemeColor

    /**
     * Set by open and left null when the ids are null or do not match.
     */
    private var feature: Startup.Station.Feature? = null
    private var feed: Startup.Station.Feed? = null

    // Forwards toolbar actions to the activity view
    private var listener: ToolbarPresenter.View = object : ToolbarPresenter.View {
        override fun onCloseClicked() {
            view?.onClose()
        }
        override fun onBackPressed() {
            view?.onBackPressed()
        }
    }

    private fun configureToolbar(title: String?, navigator: PageTrackerSecondary) {
        // The listener is assigned before the page indexer, so it is in place when the toolbar is configured.
        toolbarVM.view = listener
        // Receives the tracker object itself, which open has just filled with this page's state.
        toolbarVM.setYouTubePageIndexer(navigator)
        // The title is null when no feed was resolved.
        toolbarVM.toolbarViewModel.setTitle(title)
    }

    fun open(featureId: String?,
             feedId: String?,
             socialHandler: SocialHandler?,
             playBarHostView: PhoneAndTabletPlayBarVM.PlayBarHost) {

        feature = featureId?.let { AppContentManager.getFeatureById(featureId) }
        // Reads the feature field assigned on the line above, so an unknown featureId leaves feed
        // null even when feedId is set.
        feed = feedId?.let { feature?.getFeedById(it) }

        sessionVM.attach(view)

        PageTrackerSecondary.setState(socialHandler,
                Page.ON_DEMAND,
                feature,
                feed)

        attachPlayBar(playBarHostView)

        // Runs after setState, so the tracker handed to the toolbar already holds the ON_DEMAND
        // page.
        configureToolbar(feed?.title, PageTrackerSecondary)

        view?.onViewModelReady(this)
    }

    override fun onCleared() {
        super.onCleared()
        PageTrackerSecondary.reset()
    }

    private fun attachPlayBar(playBarHostView: PhoneAndTabletPlayBarVM.PlayBarHost) {
        playBarVM.attach(playBarHostView)
    }

    /**
     * Only collapses the play bar attached in open.
     */
    fun refreshPlayBar() {
        playBarVM.collapse()
    }

}
