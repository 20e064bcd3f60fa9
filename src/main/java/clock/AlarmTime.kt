package clock

/**
 * A time of day for an alarm, 24-hour.
 */
data class AlarmTime(val hour: Int, val minute: Int)
