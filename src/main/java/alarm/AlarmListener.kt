/*
 * Callback told when an alarm is added or when one is updated.
 */
package alarm

interface AlarmListener {
    fun onAlarmAdded(alarm: Alarm)
    fun onAlarmUpdated(alarm: Alarm)
}
