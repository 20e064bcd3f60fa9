/*
 * Describes a schedulable alarm: enabled flag, hour and minute, snooze minutes and repeat days.
 */
package alarm

interface Alarm {
    val id: Int

    var isEnabled: Boolean
    var hour: Int
    var minute: Int
    var snoozeMin: Int
    fun repeatDays(): BooleanArray
}
