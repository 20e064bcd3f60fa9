/*
 * Holds the resource ids the alarm code uses as plain Int values; AlarmStore turns alarmText and
 * alarmSnooze into its notification texts through a context.
 */
package alarm2

import com.renvolia.templateapp.R

/** The alarm's strings. */
object AlarmStrings {
    val alarmTitle = R.string.alarm_title
    val alarmText = R.string.alarm_text
    val alarmSnooze = R.string.alarm_snooze
    val exactAlarmDialogTitle = R.string.exact_alarm_dialog_title
    val exactAlarmDialogMessage = R.string.exact_alarm_dialog_message
    val exactAlarmDialogSettings = R.string.exact_alarm_dialog_settings
}

/** The alarm notification's icons. */
object AlarmIcons {
    val notificationSmallIcon = R.drawable.ic_notification
    val alarmSnooze = R.drawable.ic_alarm_snooze
    val alarmCancel = R.drawable.ic_alarm_cancel
}

/** The alarm dialogs' theme. */
object AlarmTheme {
    /**
     * This is a platform style from android.R, so the alarm dialogs take the device's default
     * light alert look.
     */
    val dialog = android.R.style.Theme_DeviceDefault_Light_Dialog_Alert
}
