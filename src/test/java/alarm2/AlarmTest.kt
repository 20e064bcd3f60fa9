/*
 * Robolectric tests of the station alarm from the edit screen to the service. Setting a 7:30 alarm
 * schedules it with the AlarmManager. Firing its PendingIntent starts StationAlarmService, which
 * opens the app, posts its notification and turns a one-off alarm off. A start with no intent
 * posts nothing. Each test calls AlarmStore.init on the test application first.
 */
package alarm2

import alarm3.AlarmEditViewModel
import android.app.AlarmManager
import android.app.Application
import android.app.NotificationManager
import clock.AlarmTime
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.Calendar

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AlarmTest {

    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun alarmSetOnTheScreenIsScheduledAndGoingOffStartsTheAlarmService() {
        AlarmStore.init(app)
        val viewModel = AlarmEditViewModel()
        viewModel.init(AlarmStore, AlarmStore.alarm())
        viewModel.setTime(AlarmTime(7, 30))
        viewModel.setEnabled(true)

        // The next alarm the shadow AlarmManager holds; !! fails the test if the view model
        // scheduled none.
        val scheduled = shadowOf(app.getSystemService(AlarmManager::class.java)).nextScheduledAlarm!!
        val at = Calendar.getInstance().apply { timeInMillis = scheduled.triggerAtMs }
        assertEquals(7, at.get(Calendar.HOUR_OF_DAY))
        assertEquals(30, at.get(Calendar.MINUTE))
        // The trigger must lie in the future, not at a 7:30 already past.
        assert(scheduled.triggerAtMs > System.currentTimeMillis())

        // AlarmManager fires: the alarm service starts with the alarm's id.
        scheduled.operation!!.send()
        // The service intent the PendingIntent started, taken from the shadow application's queue.
        val intent = shadowOf(app).nextStartedService
        assertEquals(StationAlarmService::class.java.name, intent.component?.className)
        // The captured intent is handed to a built service, so its start command sees the alarm's
        // extras.
        Robolectric.buildService(StationAlarmService::class.java, intent).create().startCommand(0, 1)

        // No station is loaded yet, so the app is opened to start it; the alarm shows its
        // notification, and a one-off alarm is off once it has gone off.
        assertEquals(app.packageName, shadowOf(app).nextStartedActivity?.component?.packageName)
        // The notification id the service posts under; the second test expects nothing under it.
        assertNotNull(shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(444))
        assertFalse(AlarmStore.alarm.isEnabled)
        // The edit screen's state follows the store once the alarm has gone off.
        assertEquals(false, viewModel.enabled.value)
    }

    @Test
    fun theSystemRestartingTheServiceWithNoIntentShowsNoAlarm() {
        AlarmStore.init(app)
        // onStartCommand is called directly with a null intent.
        Robolectric.buildService(StationAlarmService::class.java).create().get().onStartCommand(null, 0, 1)
        assertNull(shadowOf(app.getSystemService(NotificationManager::class.java)).getNotification(444))
    }
}
