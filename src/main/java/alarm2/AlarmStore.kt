package alarm2

import alarm.AbstractAlarmScheduler
import alarm.Alarm
import alarm.AlarmConfig
import alarm.AlarmListener
import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import app.content.AppContentManager
import com.renvolia.framework.alarm.AlarmItem
import events.AlarmNotifier
import java.util.Calendar

/**
 * The app's alarms by id. The app has one alarm (id 0), off until it is set. Alarms are kept in
 * preferences and set with AlarmManager; when one goes off AlarmManager starts the alarm service
 * (StationAlarmService unless scheduleAlarms names another) with the alarm's id.
 */
object AlarmStore : AbstractAlarmScheduler<AlarmConfig, Alarm>() {
    private val alarms = hashMapOf(0 to AlarmItem(0))
    private val listeners = mutableListOf<AlarmListener>()
    private var appContext: Context? = null
    private var serviceClass: Class<out AlarmNotificationService> = StationAlarmService::class.java

    init {
        addListener(AlarmNotifier)
    }

    val alarm: AlarmItem get() = getAlarms().getValue(0)

    fun alarm(): Alarm = alarm

    fun getAlarms(): Map<Int, AlarmItem> {
        context()
        return alarms
    }

    /** Loads the saved alarms; later calls with the same application keep what is loaded. */
    fun init(context: Context) {
        if (appContext == context.applicationContext) return
        appContext = context.applicationContext
        val prefs = prefs() ?: return
        for (id in alarms.keys) {
            val saved = prefs.getString(key(id), null)?.split(",")
            alarms[id] = if (saved == null) AlarmItem(id) else AlarmItem(
                id, saved[0].toBoolean(), saved[1].toInt(), saved[2].toInt(), saved[3].toInt(),
                BooleanArray(7) { saved[4][it] == '1' }
            )
        }
    }

    fun getConfig(): AlarmConfig = config

    /** Sets every enabled alarm again (after boot), to go off in the given service. */
    fun scheduleAlarms(context: Context, serviceClass: Class<out AlarmNotificationService>) {
        init(context)
        this.serviceClass = serviceClass
        alarms.values.filter { it.isEnabled }.forEach { setAlarm(it) }
    }

    /** Saves the alarm and sets it with AlarmManager when it is on, or takes it off when not. */
    override fun schedule(alarm: Alarm) {
        val context = context() ?: return
        val item = alarm as? AlarmItem ?: return
        alarms[item.id] = item
        prefs()?.edit()?.putString(key(item.id), listOf(
            item.isEnabled, item.hour, item.minute, item.snoozeMin,
            item.repeatDays().joinToString("") { if (it) "1" else "0" }
        ).joinToString(","))?.apply()
        if (item.isEnabled) setAlarm(item) else alarmManager(context).cancel(pendingIntent(context, item.id))
        listeners.toList().forEach { it.onAlarmAdded(item) }
    }

    /** Takes the alarm off AlarmManager; true when it had been saved (set) before. */
    override fun cancel(alarm: Alarm): Boolean {
        val context = context() ?: return false
        alarmManager(context).cancel(pendingIntent(context, alarm.id))
        return prefs()?.contains(key(alarm.id)) == true
    }

    /** Sets the alarm to go off again in its snooze minutes. */
    fun snooze(alarm: Alarm) {
        val context = context() ?: return
        set(context, alarm.id, System.currentTimeMillis() + alarm.snoozeMin * 60_000L)
    }

    /**
     * After an alarm has gone off: a repeating alarm is set for its next day, a one-off one is
     * turned off (listeners hear of it).
     */
    fun onAlarmFired(alarm: Alarm) {
        if (alarm.repeatDays().any { it }) {
            setAlarm(alarm)
        } else {
            alarm.isEnabled = false
            schedule(alarm)
            listeners.toList().forEach { it.onAlarmUpdated(alarm) }
        }
    }

    override fun addListener(listener: AlarmListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    override fun removeListener(listener: AlarmListener) {
        listeners.remove(listener)
    }

    /**
     * The next time the alarm goes off after now: its hour and minute today or later, on one of
     * its repeat days (0 = Sunday) when it has any.
     */
    fun nextTime(alarm: Alarm, now: Calendar = Calendar.getInstance()): Long {
        val next = (now.clone() as Calendar).apply {
            set(Calendar.HOUR_OF_DAY, alarm.hour)
            set(Calendar.MINUTE, alarm.minute)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        if (!next.after(now)) next.add(Calendar.DAY_OF_YEAR, 1)
        val days = alarm.repeatDays()
        if (days.any { it }) {
            while (!days[next.get(Calendar.DAY_OF_WEEK) - 1]) next.add(Calendar.DAY_OF_YEAR, 1)
        }
        return next.timeInMillis
    }

    private fun setAlarm(alarm: Alarm) {
        val context = context() ?: return
        set(context, alarm.id, nextTime(alarm))
    }

    private fun set(context: Context, id: Int, timeMs: Long) {
        val manager = alarmManager(context)
        val operation = pendingIntent(context, id)
        // Without the exact-alarm permission (Android 12+) the alarm is set inexact.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S || manager.canScheduleExactAlarms()) {
            manager.setAlarmClock(AlarmManager.AlarmClockInfo(timeMs, null), operation)
        } else {
            manager.setAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, timeMs, operation)
        }
    }

    private fun pendingIntent(context: Context, id: Int): PendingIntent {
        val intent = Intent(context, serviceClass).putExtra("alarm_edit_request", id)
        val flags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            PendingIntent.getForegroundService(context, id, intent, flags)
        else
            PendingIntent.getService(context, id, intent, flags)
    }

    private fun alarmManager(context: Context) = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager

    private fun context(): Context? =
        appContext ?: runCatching { AppContentManager.context }.getOrNull()?.also { init(it) }

    private fun prefs() = appContext?.getSharedPreferences("alarms", Context.MODE_PRIVATE)

    private fun key(id: Int) = "alarm_$id"

    private val config = object : AlarmConfig {
        override fun getTexts() = object : AlarmConfig.Texts {
            override fun getAlarmText() = text(AlarmStrings.alarmText)
            override fun getSnoozeText() = text(AlarmStrings.alarmSnooze)
            override fun getCancelText() = text(android.R.string.cancel)
        }
    }

    private fun text(id: Int) = context()?.getString(id) ?: ""
}
