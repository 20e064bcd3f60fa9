/*
 * Sets up a web-page screen. start attaches the player view model to the view, records the web
 * page in the shared secondary page tracker, wires the toolbar and the play bar, and only then
 * notifies the view. Toolbar events come back through a private listener that forwards up and back
 * navigation to the view. onCleared resets the tracker, so start and onCleared bracket this
 * screen's entry in it.
 */
package com.renvolia.templateapp.viewmodel.activity.webview

import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.viewmodel.view.playbar.PhoneAndTabletPlayBarVM
import app.toolbar.ToolbarPresenter as WebViewToolbarViewVM
import app.content.LazyViewModel
import app.station.StationCallbacks as StationIdHandler
import app.core.viewmodel.BaseViewModel
import app.player.ui.PlayerViewModel
import app.share.Navigator
import app.share.PageTrackerSecondary
import app.share.SocialHandler
import theme.ThemeColor

class WebViewActivityVM : BaseViewModel<WebViewActivityVM.View2>() {

    // Properties --------------------------------------------------------------------------------------------------------------------------

    lateinit var style: Styles.Style
    lateinit var strings: Languages.Language.Strings
    lateinit var primaryColor: ThemeColor
    val playerViewModel by LazyViewModel(this, PlayerViewModel::class)
    val toolbarViewModel by LazyViewModel(this, WebViewToolbarViewVM::class)
    val playBarViewModel by LazyViewModel(this, PhoneAndTabletPlayBarVM::class)

    /**
     * Forwards toolbar actions to the view. While no view is attached, the safe calls drop the
     * events.
     */
    private var toolbarListener: WebViewToolbarViewVM.ToolbarView = object : WebViewToolbarViewVM.ToolbarView {
        override fun onNavigateUp() {
            view?.onClose()
        }

        override fun onBackPressed() {
            view?.onBackPressed()
        }
    }

    // Initialization Methods --------------------------------------------------------------------------------------------------------------

    fun start(socialHandler: SocialHandler?, stationId: String?, playBarHostView: PhoneAndTabletPlayBarVM.PlayBarHost) {
        playerViewModel.attach(view)
        // PageTrackerSecondary (a feature screen's tracker, as for the other feature screens) is a
        // single shared object, so the navigation recorded here outlives this view model until
        // onCleared resets it.
        val page = PageTrackerSecondary
        // Recorded before configureToolbar hands this same tracker to the toolbar as its page
        // indexer.
        page.navigate(socialHandler, Navigator.Page.WEB)
        configureToolbar(stationId, page)
        setupPlayBar(playBarHostView)
        view?.onViewModelAttached(this)
    }

    // Initialization Methods --------------------------------------------------------------------------------------------------------------

    private fun setupPlayBar(playBarHostView: PhoneAndTabletPlayBarVM.PlayBarHost) {
        playBarViewModel.attach(playBarHostView)
    }

    // Internal Methods --------------------------------------------------------------------------------------------------------------------

    private fun configureToolbar(stationId: String?, page: PageTrackerSecondary) {
        // Wires the toolbar to report navigation through toolbarListener and to read page state
        // from the shared tracker.
        toolbarViewModel.setListener(toolbarListener)
        toolbarViewModel.attachPageIndexer(page)
    }

    // Lifecycle Methods -------------------------------------------------------------------------------------------------------------------

    override fun onCleared() {
        super.onCleared()
        // Runs after super.onCleared, so the tracker no longer holds the web page once this
        // screen's view model is gone.
        PageTrackerSecondary.reset()
    }

    interface View2 : BaseViewModel.ViewCallbacks<WebViewActivityVM>, StationIdHandler {
        fun onClose()
        fun onBackPressed()
    }
}
