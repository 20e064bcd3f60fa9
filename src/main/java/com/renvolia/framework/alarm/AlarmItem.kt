package com.renvolia.framework.alarm

import alarm.Alarm

/**
 * An alarm as the app keeps it: its id, time, snooze minutes, repeat days (Sunday first) and
 * whether it is on.
 */
class AlarmItem(
    override val id: Int,
    override var isEnabled: Boolean = false,
    override var hour: Int = 0,
    override var minute: Int = 0,
    override var snoozeMin: Int = 0,
    private val days: BooleanArray = BooleanArray(7)
) : Alarm {
    override fun repeatDays(): BooleanArray = days
}
