package com.renvolia.templateapp.viewmodel.fragment.alarmsettings.alarmsettingsdays

import alarm.AbstractAlarmScheduler
import alarm.Alarm
import alarm3.AlarmEditViewModel
import app.content.LazyViewModel
import app.core.viewmodel.BaseViewModel
import app.share.Navigator

/**
 * View model for the alarm's repeat days: the days are edited through the alarm's edit model
 * (setRepeatDay with 0 = Sunday), which sets the alarm again on each change.
 */
class AlarmSettingsDaysFragmentVM : BaseViewModel<AlarmSettingsDaysFragmentVM.ViewCallbacks>() {

    interface ViewCallbacks : BaseViewModel.ViewCallbacks<AlarmSettingsDaysFragmentVM>

    val alarm: AlarmEditViewModel by LazyViewModel(this, AlarmEditViewModel::class)

    fun setup(scheduler: AbstractAlarmScheduler<*, Alarm>, alarm: Alarm, navigator: Navigator?) {
        navigator?.setCurrentScreen(Navigator.Page.ALARM)
        this.alarm.init(scheduler, alarm)
        view?.bindViewModel(this)
    }
}
