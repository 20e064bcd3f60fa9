package alarm2

import com.renvolia.framework.alarm.AlarmItem

/**
 * The app's alarms by id. The app has one alarm (id 0), off until it is set.
 */
object AlarmStore {
    private val alarms = hashMapOf(0 to AlarmItem(0))

    val alarm: AlarmItem get() = alarms.getValue(0)

    fun getAlarms(): Map<Int, AlarmItem> = alarms
}
