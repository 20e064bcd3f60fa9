package alarm2

/**
 * Sets the app's alarms again after boot, to go off in StationAlarmService.
 */
class StationAlarmReceiver : AlarmReceiver() {
    override fun getServiceClass(): Class<out AlarmNotificationService> = StationAlarmService::class.java
}
