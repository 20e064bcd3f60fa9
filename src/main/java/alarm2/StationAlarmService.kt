package alarm2

import android.content.Intent
import app.content.AppContentManager
import logging.Logger
import player.PlayerHolder

/**
 * The app's alarm: when the alarm goes off it plays the current station (or, with no station loaded
 * yet, opens the app, which starts it); snooze stops playback and sets the alarm again in its snooze
 * minutes; cancel stops playback.
 */
class StationAlarmService : AlarmNotificationService() {

    override fun onAlarmShown(alarmId: Int?) {
        val alarm = AlarmStore.getAlarms()[alarmId] ?: return stopSelf()
        AlarmStore.onAlarmFired(alarm)
        val station = AppContentManager.getCurrentStation()
        if (station != null) {
            station.play()
        } else {
            Logger.info(this, "No station loaded, opening the app")
            packageManager.getLaunchIntentForPackage(packageName)
                ?.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                ?.let { startActivity(it) }
        }
    }

    override fun onSnooze(alarmId: Int?) {
        PlayerHolder.stop()
        AlarmStore.getAlarms()[alarmId]?.let { AlarmStore.snooze(it) }
        stopSelf()
    }

    override fun onCancel(alarmId: Int?) {
        PlayerHolder.stop()
        stopSelf()
    }
}
