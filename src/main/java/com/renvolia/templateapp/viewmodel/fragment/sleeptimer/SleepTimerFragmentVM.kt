/*
 * Prepares the sleep-timer screen for its view. The strings property must be set before initialize
 * runs, because initialize reads it to build six duration labels. initialize then reports the
 * screen to the navigator and gives the shared SleepTimer a player holder. It binds that timer to
 * a SleepTimerViewModel, which is created on first access. It sets six LiveData flags, and at most
 * one of them is true because the six durations differ. It binds the view last, so the view sees
 * filled-in labels and flags.
 */
package com.renvolia.templateapp.viewmodel.fragment.sleeptimer

import androidx.lifecycle.MutableLiveData
import app.core.viewmodel.BaseViewModel
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import app.content.AppContentManager
import app.content.LazyViewModel
import java.util.concurrent.TimeUnit
import app.player.PlayerHolder
import app.player.SleepTimer
import app.share.Navigator
import app.sleep.SleepTimerViewModel
import theme.ThemeColor

class SleepTimerFragmentVM : BaseViewModel<SleepTimerFragmentVM.SleepTimerFragmentView>() {

    lateinit var style: Styles.Style
    lateinit var strings: Languages.Language.Strings
    lateinit var primaryColor: ThemeColor

    var label15: String? = null
        private set
    var label30: String? = null
        private set
    var label45: String? = null
        private set
    var label1Hour: String? = null
        private set
    var label2Hours: String? = null
        private set
    var label3Hours: String? = null
        private set

    /**
     * Created lazily for this ViewModel, so the SleepTimerViewModel exists only once getModel is
     * first read, which happens inside initialize.
     */
    private val model: Lazy<SleepTimerViewModel> = LazyViewModel(this, SleepTimerViewModel::class)
    val getModel: SleepTimerViewModel get() = model.value

    var selected15 = MutableLiveData<Boolean>()
        private set
    var selected30 = MutableLiveData<Boolean>()
        private set
    var selected45 = MutableLiveData<Boolean>()
        private set
    var selected1Hour = MutableLiveData<Boolean>()
        private set
    var selected2Hours = MutableLiveData<Boolean>()
        private set
    var selected3Hours = MutableLiveData<Boolean>()
        private set

    var greyColor = "#444444"
        private set

    /**
     * A null navigator only skips the screen report, and the labels, timer setup and flags are
     * still applied.
     */
    fun initialize(navigator: Navigator?) {

        // This is null when there is no sleep-timer feature, and null is then passed to
        // onScreenOpened.
        val feature = AppContentManager.getFeaturesByType(Startup.FeatureType.SLEEP_TIMER).firstOrNull()

        navigator?.onScreenOpened(Navigator.Page.SLEEP_TIMER, feature)

        // Each label is a count followed by the localized unit. For example, 15 and
        // sleep_timer_minutes give "15 " plus that word, and 1 uses the singular hour string.
        label15 = "15 ${strings.sleep_timer_minutes}"
        label30 = "30 ${strings.sleep_timer_minutes}"
        label45 = "45 ${strings.sleep_timer_minutes}"
        label1Hour = "1 ${strings.sleep_timer_hour}"
        label2Hours = "2 ${strings.sleep_timer_hours}"
        label3Hours = "3 ${strings.sleep_timer_hours}"

        // The timer pauses the app's player when its time is up.
        SleepTimer.setConfig(PlayerHolder(player.PlayerHolder))
        getModel.bindSleepTimer(SleepTimer)

        // Mark the option that matches the currently set timer duration
        selected15.setValue(SleepTimer.durationMillis == TimeUnit.MILLISECONDS.convert(15, TimeUnit.MINUTES))
        selected30.setValue(SleepTimer.durationMillis == TimeUnit.MILLISECONDS.convert(30, TimeUnit.MINUTES))
        selected45.setValue(SleepTimer.durationMillis == TimeUnit.MILLISECONDS.convert(45, TimeUnit.MINUTES))
        selected1Hour.setValue(SleepTimer.durationMillis == TimeUnit.MILLISECONDS.convert(1, TimeUnit.HOURS))
        selected2Hours.setValue(SleepTimer.durationMillis == TimeUnit.MILLISECONDS.convert(2, TimeUnit.HOURS))
        selected3Hours.setValue(SleepTimer.durationMillis == TimeUnit.MILLISECONDS.convert(3, TimeUnit.HOURS))

        // This is skipped when no view is attached, and the values above stay set for a later
        // bind.
        view?.bindViewModel(this)

    }

    override fun onCleared() {
        super.onCleared()
    }

    interface SleepTimerFragmentView : BaseViewModel.ViewCallbacks<SleepTimerFragmentVM>

}
