package reset

import alarm2.AlarmStore
import app.player.SleepTimer

/**
 * Puts back what the user set outside the app's preferences: stops the sleep timer and turns the
 * alarm off.
 */
class AppReset {
    fun reset() {
        SleepTimer.stop()
        AlarmStore.alarm.isEnabled = false
        AlarmStore.schedule(AlarmStore.alarm)
    }
}
