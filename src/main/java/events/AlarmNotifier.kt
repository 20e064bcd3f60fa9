package events

import alarm.Alarm
import alarm.AlarmListener

/**
 * Passes alarm changes on to every listener registered here (register it with the alarm scheduler).
 */
object AlarmNotifier : AlarmListener {
    private val listeners = mutableListOf<AlarmListener>()

    fun addListener(listener: AlarmListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    fun removeListener(listener: AlarmListener) {
        listeners.remove(listener)
    }

    override fun onAlarmAdded(alarm: Alarm) = listeners.toList().forEach { it.onAlarmAdded(alarm) }

    override fun onAlarmUpdated(alarm: Alarm) = listeners.toList().forEach { it.onAlarmUpdated(alarm) }
}
