/*
 * Mirrors a bound SleepTimer into LiveData. bindSleepTimer first copies the active state and the
 * elapsed and total times from the timer, then registers as a listener, so later events and ticks
 * update the same fields. Times arrive in milliseconds and are shown as formatted seconds.
 * onCleared unregisters from the timer.
 */
package app.sleep

import android.text.format.DateUtils

import androidx.lifecycle.MutableLiveData

import app.viewmodel.BaseViewModel
import app.player.SleepTimer
import timer.SleepTimerEvent
import timer.SleepTimerEvent.Type as TYPE
import timer.SleepTimerListener

class SleepTimerViewModel() : BaseViewModel(), SleepTimerListener {

    private var sleepTimer: SleepTimer? = null

    // Active
    val sleepTimerActive = MutableLiveData<Boolean>()

    // Progress
    private val progress = MutableLiveData<Float>()

    // Elapsed time
    private val elapsedMillis = MutableLiveData<Long>()
    val elapsedText = MutableLiveData<String>()

    // Total time
    private val totalMillis = MutableLiveData<Long>()
    private val totalText = MutableLiveData<String>()

    override fun onSleepTimerEvent(evt: SleepTimerEvent) {
        when (evt.type) {
            TYPE.STARTED -> sleepTimerActive.value = true
            TYPE.STOPPED -> sleepTimerActive.value = false
            // A missing event bundle or a missing progress key both give 0.
            TYPE.PROGRESS -> progress.value = evt.data?.getFloat("progress", 0f) ?: 0f
            else -> {
                // do nothing
            }
        }
    }

    override fun onTimerTick(elapsed: Long, total: Long) {
        elapsedMillis.value = elapsed
        // Integer division drops partial seconds, e.g. 90500 ms becomes 90 and formats as 01:30.
        elapsedText.value = DateUtils.formatElapsedTime(elapsed / 1000L)

        totalMillis.value = total
        totalText.value = DateUtils.formatElapsedTime(total / 1000L)
    }

    override fun onCleared() {
        super.onCleared()
        sleepTimer?.removeListener(this)
    }

    fun bindSleepTimer(sleepTimer: SleepTimer) {
        this.sleepTimer = sleepTimer
        // These LiveData values are set with .value, so binding must happen on the main thread.
        sleepTimerActive.value = sleepTimer.isActive()

        val elapsed = sleepTimer.getElapsedTime()
        elapsedMillis.value = elapsed
        elapsedText.value = DateUtils.formatElapsedTime(elapsed / 1000L)

        val total = sleepTimer.getTotalTime()
        totalMillis.value = total
        totalText.value = DateUtils.formatElapsedTime(total / 1000L)

        sleepTimer.addListener(this)
    }

    fun addTime(millis: Long) {
        // This and stopTimer do nothing until a timer is bound.
        sleepTimer?.addTime(millis)
    }

    fun stopTimer() {
        sleepTimer?.stop()
    }
}
