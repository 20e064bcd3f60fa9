/*
 * Handles system broadcasts for the alarm feature. After boot it loads the alarm store and
 * reschedules the stored alarms against the service class the subclass names. A change of the
 * exact-alarm permission is only logged.
 */
package alarm2

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.core.LoggerProvider
import logging.Logger as AppEvents
import logging.Logger

abstract class AlarmReceiver : BroadcastReceiver() {

    abstract fun getServiceClass(): Class<out AlarmNotificationService>

    override fun onReceive(context: Context?, intent: Intent?) {
        // Runs on every broadcast, before any Logger call below.
        LoggerProvider.register(AppEvents)
        if (intent == null) {
            return
        }
        val action = intent.action
        if (action != null) {
            val actionId = "android.app.action.SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED"
            if (action == actionId) {
                Logger.debug(this, "SCHEDULE_EXACT_ALARM_PERMISSION_STATE_CHANGED")
            }
            // Alarms set with the system alarm service do not survive a reboot. The store is
            // therefore initialised first and only then asked to schedule, and a null context
            // skips this step.
            if (context != null && action == "android.intent.action.BOOT_COMPLETED") {
                val alarmStore = AlarmStore
                alarmStore.init(context)
                alarmStore.scheduleAlarms(context, getServiceClass())
            }
        }
    }
}
