/*
 * Binds one Alarm to LiveData fields for an edit screen and writes each user edit back through the
 * scheduler. init must run before any setter, because alarm and alarmProvider are lateinit; it
 * fills the LiveData through loadAlarm and then registers as a listener. Each setter ignores null
 * or unchanged input. Otherwise it updates the alarm, calls schedule and republishes the value.
 * When enableOnChange is true, a repeat-day, snooze or time change also switches the alarm on
 * through setEnabled.
 */
package alarm3

import alarm.AbstractAlarmScheduler
import alarm.Alarm
import alarm.AlarmListener
import app.analytics.EventBuilder
import app.analytics.Tracker
import androidx.lifecycle.MutableLiveData
import app.core.viewmodel.BaseViewModel as ViewModelBase
import clock.AlarmTime
import java.util.Calendar

class AlarmEditViewModel : ViewModelBase<Any>(), AlarmListener {

    val enabled = MutableLiveData<Boolean>()
    val time = MutableLiveData<AlarmTime>()

    val monday = MutableLiveData<Boolean>()
    val tuesday = MutableLiveData<Boolean>()
    val wednesday = MutableLiveData<Boolean>()
    val thursday = MutableLiveData<Boolean>()
    val friday = MutableLiveData<Boolean>()
    val saturday = MutableLiveData<Boolean>()
    val sunday = MutableLiveData<Boolean>()

    val snoozeMin = MutableLiveData<Int>()

    private lateinit var alarm: Alarm
    private lateinit var alarmProvider: AbstractAlarmScheduler<*, Alarm>

    private var enableOnChange: Boolean = false
    private var tracker: Tracker? = null

    private fun loadAlarm(alarm: Alarm) {
        enabled.value = alarm.isEnabled
        // The result of cancel picks where the time comes from. True keeps the alarm's stored hour
        // and minute. Otherwise the current clock time is shown and written into the alarm, so
        // opening at 07:42 gives hour 7, minute 42.
        if (alarmProvider.cancel(alarm)) {
            time.value = AlarmTime(alarm.hour, alarm.minute)
        } else {
            val currentTime = Calendar.getInstance()
            time.value = AlarmTime(currentTime.get(Calendar.HOUR_OF_DAY), currentTime.get(Calendar.MINUTE))
            alarm.hour = currentTime.get(Calendar.HOUR_OF_DAY)
            alarm.minute = currentTime.get(Calendar.MINUTE)
        }

        // cancel took an enabled alarm off AlarmManager: set it again.
        if (alarm.isEnabled) alarmProvider.schedule(alarm)

        publishRepeatDays(alarm)

        snoozeMin.value = alarm.snoozeMin
    }

    private fun publishRepeatDays(alarm: Alarm) {
        // Index 0 is Sunday and index 6 is Saturday; setRepeatDay uses the same indices.
        sunday.value = alarm.repeatDays()[0]
        monday.value = alarm.repeatDays()[1]
        tuesday.value = alarm.repeatDays()[2]
        wednesday.value = alarm.repeatDays()[3]
        thursday.value = alarm.repeatDays()[4]
        friday.value = alarm.repeatDays()[5]
        saturday.value = alarm.repeatDays()[6]
    }

    fun init(alarmProvider: AbstractAlarmScheduler<*, Alarm>, alarm: Alarm, enableOnChange: Boolean = false, tracker: Tracker? = null) {
        this.alarmProvider = alarmProvider
        this.alarm = alarm
        this.enableOnChange = enableOnChange
        this.tracker = tracker

        loadAlarm(alarm)
        alarmProvider.addListener(this)
    }

    override fun onAlarmAdded(alarm: Alarm) {
        // The listener is removed while loadAlarm cancels and reschedules, so callbacks raised by
        // those calls are not delivered back here; it is added again afterwards.
        alarmProvider.removeListener(this)
        loadAlarm(alarm)
        alarmProvider.addListener(this)
    }

    fun setRepeatDay(day: Int?, checked: Boolean) {
        // A null day, or a flag already equal to checked, does nothing, so no reschedule happens.
        if (day != null && alarm.repeatDays()[day] != checked) {
            alarm.repeatDays()[day] = checked
            alarmProvider.schedule(alarm)
            publishRepeatDays(alarm)
            if (enableOnChange) setEnabled(true)
        }
    }

    fun setEnabled(state: Boolean?) {
        if (state != null) {
            // The LiveData is set even when the value is unchanged. Scheduling and the ALARM_SET
            // event carrying ON or OFF only follow a real change of isEnabled.
            enabled.value = state
            if (alarm.isEnabled != state) {
                alarm.isEnabled = state
                alarmProvider.schedule(alarm)
                if (tracker != null) {
                    val ev = EventBuilder(EventBuilder.PredefinedEvent.ALARM_SET)
                    ev.placeholderValues.put(EventBuilder.PredefinedPlaceholder.ALARM_STATE,
                            if (state) "ON" else "OFF")
                    tracker?.track(ev)
                }
            }
        }
    }

    fun setSnoozeMin(snooze: Int?) {
        if (snooze != null && alarm.snoozeMin != snooze) {
            alarm.snoozeMin = snooze
            alarmProvider.schedule(alarm)
            snoozeMin.value = snooze
            if (enableOnChange) setEnabled(true)
        }
    }

    fun setTime(newTime: AlarmTime?) {
        // This compares against the published time rather than the alarm's fields, so a time equal
        // to what the screen shows is ignored.
        if (newTime != null && time.value != newTime) {
            alarm.hour = newTime.hour
            alarm.minute = newTime.minute
            alarmProvider.schedule(alarm)
            time.value = newTime
            if (enableOnChange) setEnabled(true)
        }
    }

    override fun onAlarmUpdated(canceledAlarm: Alarm) {
        // Only the LiveData flag is cleared, and only for the alarm with this id; alarm.isEnabled
        // is left as it was.
        if (canceledAlarm.id == this.alarm.id)
            enabled.value = false
    }

    override fun onCleared() {
        alarmProvider.removeListener(this)
    }
}
