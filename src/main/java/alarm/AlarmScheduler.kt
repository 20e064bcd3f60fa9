/*
 * Schedules and cancels alarms of one type, with cancel returning a Boolean result.
 */
package alarm

interface AlarmScheduler<AlarmType : Alarm> {
    fun schedule(alarm: AlarmType)
    fun cancel(alarm: AlarmType): Boolean
    fun addListener(listener: AlarmListener)
    fun removeListener(listener: AlarmListener)
}
