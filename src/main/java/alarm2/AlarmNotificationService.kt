/*
 * Shows a firing alarm as a foreground notification and turns its Snooze and Cancel buttons back
 * into calls on the subclass. An intent with no action puts the notification up and then calls
 * onAlarmShown. The buttons send explicit intents to this same service class, with actions named
 * after the subclass, and onStartCommand routes those to onSnooze or onCancel. The alarm id
 * travels in the alarm_edit_request extra along this whole path. The NotificationManager is
 * fetched in onCreate, so createNotification must not run before onCreate.
 */
package alarm2

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.renvolia.framework.alarm.AlarmItem
import logging.Logger

abstract class AlarmNotificationService : Service() {

    private lateinit var notificationManager: NotificationManager

    /*
        LIFECYCLE METHODS
     */

    override fun onBind(intent: Intent): IBinder? {
        // The service is only started, never bound; returning null refuses any bind request.
        return null
    }

    override fun onCreate() {
        super.onCreate()

        val context = this
        notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
    }

    override fun onDestroy() {
        // Removes the notification set up by enterForeground2 when the service ends; below Android
        // O nothing is removed here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            exitForeground()
        }
    }

    abstract fun onAlarmShown(alarmId: Int?)
    abstract fun onSnooze(alarmId: Int?)
    abstract fun onCancel(alarmId: Int?)

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        val res = super.onStartCommand(intent, flags, startId)
        // getInt yields 0 when extras exist but lack the key, so alarmId is null only when the
        // intent or its extras are null.
        val alarmId: Int? = intent?.extras?.getInt("alarm_edit_request")
        val action = intent?.action
        Logger.debug(this, "action: $action")
        when (action) {
            // Both actions are prefixed with the runtime class name, so they match the actions
            // built in createSnoozeAction and createCancelAction only for the same subclass.
            javaClass.name + ".action.SNOOZE" -> {
                onSnooze(alarmId)
            }
            javaClass.name + ".action.CANCEL" -> {
                onCancel(alarmId)
            }
            // No action means the alarm itself fired; a null intent is the system restarting the
            // service, and no alarm fired.
            null -> if (intent != null) {
                // The service goes foreground before the subclass hook runs, so the notification
                // is already up when onAlarmShown acts.
                enterForeground2(alarmId)
                onAlarmShown(alarmId)
            }
        }
        // Returns Service's default start mode, which lets the system restart the service later
        // with a null intent.
        return res
    }

    private fun exitForeground() {
        Logger.info(this, "stopForeground()")
        stopForeground(true)
    }

    fun enterForeground2(alarmId: Int?) {
        Logger.info(this, "enterForeground()")
        val notification = createNotification(alarmId)
        // Matches the id that createNotification puts into the action intents as request_id.
        val notId = 444
        startForeground(notId, notification)
    }

    protected open fun createNotification(alarmId: Int?): Notification {
        val alarm: AlarmItem? = AlarmStore.getAlarms()[alarmId]
        // Buttons appear only for a stored alarm whose snoozeMin is above zero. A snoozeMin of 5
        // gives both Snooze and Cancel, while 0 or a missing alarm gives a notification with no
        // buttons at all.
        val hasSnooze = (alarm?.snoozeMin ?: 0) > 0
        val context = this
        val id = 444
        // The channel id and name are both the localized title plus " Alarm", so a change of
        // language produces a new channel id.
        val channelId = context.getString(AlarmStrings.alarmTitle) + " Alarm"
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel = NotificationChannel(
                channelId, channelId,
                NotificationManager.IMPORTANCE_DEFAULT
            )
            channel.description = channelId
            // Importance is raised to high and the sound is removed before the channel is
            // registered, so a new channel is created silent at high importance. Registering an
            // existing id again does not change its importance or sound.
            channel.importance = NotificationManager.IMPORTANCE_HIGH
            channel.setSound(null, null)
            notificationManager.createNotificationChannel(channel)
        }
        val builder = NotificationCompat.Builder(context, channelId)
            .setContentTitle(context.getString(AlarmStrings.alarmTitle))
            .setContentText(AlarmStore.getConfig().getTexts().getAlarmText())
            .setSmallIcon(AlarmIcons.notificationSmallIcon)
        if (hasSnooze) {
            builder.addAction(createSnoozeAction(context, id, alarmId))
            builder.addAction(createCancelAction(context, id, alarmId))
        }
        return builder.build()
    }

    private fun createSnoozeAction(context: Service, id: Int, alarmId: Int?): NotificationCompat.Action {
        // FLAG_UPDATE_CURRENT replaces the extras of a matching pending intent, so the button
        // always carries the latest alarmId.
        val action: Int = PendingIntent.FLAG_UPDATE_CURRENT
        // This is an explicit intent to the same service class, and tapping the button delivers it
        // to onStartCommand with the SNOOZE action.
        val intent = Intent(javaClass.name + ".action.SNOOZE", null, context, javaClass)
        intent.putExtra("request_id", id)
        intent.putExtra("alarm_edit_request", alarmId)
        // Request code 147 keeps this pending intent apart from the cancel one (148). From Android
        // 12 (S) a mutability flag must be given, so FLAG_IMMUTABLE is added there.
        val pendingIntent = PendingIntent.getService(
            context, 147,
            intent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                action or PendingIntent.FLAG_IMMUTABLE
            else
                action
        )
        return NotificationCompat.Action.Builder(
            AlarmIcons.alarmSnooze,
            AlarmStore.getConfig().getTexts().getSnoozeText(),
            pendingIntent
        ).build()
    }

    private fun createCancelAction(context: Service, id: Int, alarmId: Int?): NotificationCompat.Action {
        val action: Int = PendingIntent.FLAG_UPDATE_CURRENT
        val intent = Intent(javaClass.name + ".action.CANCEL", null, context, javaClass)
        intent.putExtra("request_id", id)
        intent.putExtra("alarm_edit_request", alarmId)
        // Uses the same scheme as createSnoozeAction, with the CANCEL action and request code 148.
        val pendingIntent = PendingIntent.getService(
            context,
            148, intent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                action or PendingIntent.FLAG_IMMUTABLE
            else
                action
        )
        return NotificationCompat.Action.Builder(
            AlarmIcons.alarmCancel,
            AlarmStore.getConfig().getTexts().getCancelText(),
            pendingIntent
        ).build()
    }

    companion object
}
