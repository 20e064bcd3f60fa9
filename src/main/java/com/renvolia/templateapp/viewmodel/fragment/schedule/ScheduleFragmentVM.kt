package com.renvolia.templateapp.viewmodel.fragment.schedule

import app.content.AppContentManager
import app.core.viewmodel.BaseViewModel
import app.disposable.Disposable
import app.share.Navigator
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.languages.LanguagesFeedRepo
import com.renvolia.templateapp.core.schedule.ScheduleFeedRepo
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles

/**
 * Backs the schedule page: a day pager (seven days from today, or fourteen from a week back) with
 * one tab per day. Takes the disposer of the pager's adapter from the binding and releases it when
 * cleared.
 */
class ScheduleFragmentVM : BaseViewModel<ScheduleFragmentVM.Listener>(), Disposable {

    interface Listener : BaseViewModel.ViewCallbacks<ScheduleFragmentVM>

    val style: Styles.Style get() = AppContentManager.style
    val strings: Languages.Language.Strings get() = LanguagesFeedRepo.strings

    var isFourteenDaySchedule: Boolean = false
        private set

    private var disposer: Disposable? = null

    /** Tracks the SCHEDULE page on the host's navigator, then hands this model to the view. */
    fun setNavigator(navigator: Navigator?) {
        navigator?.trackSection(Navigator.Page.SCHEDULE, AppContentManager.getFeaturesByType(Startup.FeatureType.SCHEDULE).firstOrNull())
        isFourteenDaySchedule = ScheduleFeedRepo.isFourteenDaySchedule
        view?.onViewModelReady(this)
    }

    override fun setDisposer(disposer: Disposable) {
        this.disposer?.dispose()
        this.disposer = disposer
    }

    override fun onCleared() {
        super.onCleared()
        disposer?.dispose()
        disposer = null
    }
}
