/*
 * Backs the schedule activity: open picks the schedule feature, attaches the session model to the
 * view, records the page in the shared PageTrackerSecondary, attaches the play bar, sets the
 * toolbar presenter's listener and page indexer, then hands itself to the view. Toolbar up and
 * back actions are forwarded to the view, and onCleared resets the shared tracker.
 */
package com.renvolia.templateapp.viewmodel.activity.schedule

import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.viewmodel.view.playbar.PhoneAndTabletPlayBarVM

import app.core.viewmodel.BaseViewModel
import app.content.AppContentManager
import app.content.LazyViewModel
import app.toolbar.ToolbarPresenter
import app.session.SessionVM
import app.share.Navigator.Page
import app.share.PageTrackerSecondary
import app.share.SocialHandler
import app.station.StationCallbacks
import theme.ThemeColor

class ScheduleActivityVM : BaseViewModel<ScheduleActivityVM.ScheduleView>() {

    interface ScheduleView : BaseViewModel.ViewCallbacks<ScheduleActivityVM>, StationCallbacks {
        fun onClose()
        fun onBackPressed()
    }

    val playBarVM: PhoneAndTabletPlayBarVM by LazyViewModel(this, PhoneAndTabletPlayBarVM::class)
    val scheduleVM: ToolbarPresenter by LazyViewModel(this, ToolbarPresenter::class)
    val sessionVM: SessionVM by LazyViewModel(this, SessionVM::class)

    lateinit var style: Styles.Style
    lateinit var strings: Languages.Language.Strings
    lateinit var primaryColor: ThemeColor

    // Forwards toolbar actions to the activity view
    private var listener: ToolbarPresenter.ToolbarView = object : ToolbarPresenter.ToolbarView {
        // Up navigation is reported to the view as onClose, not onBackPressed.
        override fun onNavigateUp() {
            view?.onClose()
        }
        override fun onBackPressed() {
            view?.onBackPressed()
        }
    }

    private fun initScheduleList() {
        scheduleVM.view = listener
        scheduleVM.attachPageIndexer(PageTrackerSecondary)
    }

    fun open(socialHandler: SocialHandler?,
             page: Page,
             playBarHostView: PhoneAndTabletPlayBarVM.PlayBarHost) {

        // Takes the first feature of type SCHEDULE; with none configured the feature is null, and
        // setState is never given a feed here.
        val feature = AppContentManager.getFeaturesByType(Startup.FeatureType.SCHEDULE).firstOrNull()

        sessionVM.attach(view)

        PageTrackerSecondary.setState(socialHandler,
                page,
                feature)

        attachPlayBar(playBarHostView)

        // Runs after setState, so the indexer attached here gets the tracker already holding this
        // page.
        initScheduleList()

        // Called last, once the play bar and toolbar are wired.
        view?.onViewModelReady(this)
    }

    override fun onCleared() {
        super.onCleared()
        PageTrackerSecondary.reset()
    }

    private fun attachPlayBar(playBarHostView: PhoneAndTabletPlayBarVM.PlayBarHost) {
        playBarVM.attach(playBarHostView)
    }

}
