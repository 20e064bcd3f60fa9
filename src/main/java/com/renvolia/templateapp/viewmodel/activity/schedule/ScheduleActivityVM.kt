package com.renvolia.templateapp.viewmodel.activity.schedule

import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import com.renvolia.templateapp.viewmodel.view.playbar.PhoneAndTabletPlayBarVM

import app.core.viewmodel.BaseViewModel
import app.content.AppContentManager
import app.content.LazyViewModel
import app.schedule.toolbar.ScheduleToolbarPresenter
import app.session.SessionVM
import app.share.Navigator.Page
import app.share.ScheduleNavigator
import app.share.SocialHandler
import app.station.StationCallbacks
import theme.ThemeColor

class ScheduleActivityVM : BaseViewModel<ScheduleActivityVM.ScheduleView>() {

    interface ScheduleView : BaseViewModel.ViewCallbacks<ScheduleActivityVM>, StationCallbacks {
        fun onClose()
        fun onBackPressed()
    }

    val playBarVM: PhoneAndTabletPlayBarVM by LazyViewModel(this, PhoneAndTabletPlayBarVM::class)
    val scheduleVM: ScheduleToolbarPresenter by LazyViewModel(this, ScheduleToolbarPresenter::class)
    val sessionVM: SessionVM by LazyViewModel(this, SessionVM::class)

    lateinit var style: Styles.Style
    lateinit var strings: Languages.Language.Strings
    lateinit var primaryColor: ThemeColor

    // Forwards toolbar actions to the activity view
    private var listener: ScheduleToolbarPresenter.ToolbarHost = object : ScheduleToolbarPresenter.ToolbarHost {
        // The toolbar's menu action is routed to onClose on the view.
        override fun onMenuClick() {
            view?.onClose()
        }
        override fun onBackPressed() {
            view?.onBackPressed()
        }
    }

    private fun initScheduleList() {
        // The listener is assigned before updateTitles runs.
        scheduleVM.view = listener
        scheduleVM.updateTitles()
    }

    fun open(socialHandler: SocialHandler?,
             page: Page,
             playBarHostView: PhoneAndTabletPlayBarVM.PlayBarHost) {

        // Only the first SCHEDULE feature is used. With none configured, feature is null and is
        // still passed to the navigator.
        val feature = AppContentManager.getFeaturesByType(Startup.FeatureType.SCHEDULE).firstOrNull()

        sessionVM.attach(view)

        ScheduleNavigator.attach(socialHandler,
                page,
                feature)

        attachPlayBar(playBarHostView)

        initScheduleList()

        // Last step, once the session, navigator, play bar and toolbar are set up; skipped if view
        // is null.
        view?.onViewModelReady(this)
    }

    override fun onCleared() {
        super.onCleared()
        // Pairs with ScheduleNavigator.attach in open.
        ScheduleNavigator.detach()
    }

    private fun attachPlayBar(playBarHostView: PhoneAndTabletPlayBarVM.PlayBarHost) {
        playBarVM.attachDefault(playBarHostView)
    }

}
