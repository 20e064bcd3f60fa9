/*
 * Keeps a started, unbound service in step with the shared player. Each playback event,
 * notification-detail change or start intent updates the media session's metadata and rebuilds the
 * notification. While the player plays or buffers, the service runs in the foreground. Otherwise
 * it leaves the foreground, keeps the notification posted where it may, and stops itself once
 * playback has stopped. Notification buttons send intents back here, and onStartCommand turns them
 * into player calls.
 */
package app.player2

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.renvolia.templateapp.R
import player.MediaSessionHandler
import player.Player
import player.PlayerEvent
import player.PlayerEventListener
import player.PlayerHolder
import player.ScheduleChange

/**
 * The foreground service that keeps playback going with the app in the background: it holds the
 * media session and shows the playback notification (title, image, previous/play-pause/next/stop)
 * while the player is active.
 */
class PlaybackService : BasePlaybackService(), PlayerEventListener {

    private lateinit var player: Player
    private lateinit var sessionHandler: MediaSessionHandler
    /**
     * The url of the art asked for last, and its bitmap; art stays null until that url's image has
     * loaded.
     */
    private var artUrl: String? = null
    private var art: Bitmap? = null
    /**
     * Whether startForeground has run since the last stopForeground, so the service leaves the
     * foreground only once.
     */
    private var foreground = false

    private val detailObserver = Observer<ScheduleChange?> { detail ->
        sessionHandler.updateMetadata(detail)
        updateNotification()
    }

    override fun onCreate() {
        super.onCreate()
        player = PlayerHolder.controller as Player
        sessionHandler = MediaSessionHandler(this, player)
        // Notification channels exist from API 26; low importance keeps the playback notification
        // silent.
        if (Build.VERSION.SDK_INT >= 26) {
            getSystemService(NotificationManager::class.java).createNotificationChannel(
                NotificationChannel(CHANNEL_ID, getString(R.string.player_notification_channel), NotificationManager.IMPORTANCE_LOW)
            )
        }
        player.addListener(this)
        // This is observed forever rather than by a lifecycle, so onDestroy must remove the
        // observer.
        PlayerHolder.notificationDetailData.observeForever(detailObserver)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A notification button's intent names an action. The plain intent from start() has none
        // and only refreshes the notification.
        when (intent?.action) {
            ACTION_PLAY -> player.play()
            ACTION_PAUSE -> player.pause()
            ACTION_STOP -> player.stop()
            ACTION_NEXT -> player.skipToNext()
            ACTION_PREVIOUS -> player.skipToPrevious()
        }
        sessionHandler.updateMetadata(PlayerHolder.getNotificationDetail())
        updateNotification()
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null

    override fun playerEventReceived(evt: PlayerEvent) {
        // Only playback events change the notification; events of other kinds are ignored.
        if (evt.kind == PlayerEvent.Kind.PLAYBACK) {
            sessionHandler.updateMetadata(PlayerHolder.getNotificationDetail())
            updateNotification()
        }
    }

    /**
     * Each action string is its own request code, so each button gets its own PendingIntent, which
     * restarts this service with that action.
     */
    private fun action(action: String, icon: Int, title: Int) = NotificationCompat.Action(
        icon, getString(title),
        PendingIntent.getService(this, action.hashCode(), Intent(this, PlaybackService::class.java).setAction(action),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT)
    )

    private fun updateNotification() {
        val state = player.playbackState
        // Buffering counts as active, so the service stays in the foreground while a stream loads.
        val active = state == PlayerEvent.PlaybackState.PLAYING || state == PlayerEvent.PlaybackState.BUFFERING
        val detail = PlayerHolder.getNotificationDetail()
        val service = player.currentService
        // A changed url clears the old art at once, so the notification goes out without a large
        // icon until the new image arrives.
        loadArt(detail?.imageUrl ?: service?.imageUrl)

        val builder = NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.ic_media_play)
            .setContentTitle(detail?.title ?: service?.title)
            .setContentText(detail?.subTitle)
            .setLargeIcon(art)
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setOngoing(active)
            .setDeleteIntent(PendingIntent.getService(this, 0, Intent(this, PlaybackService::class.java).setAction(ACTION_STOP),
                PendingIntent.FLAG_IMMUTABLE))
        packageManager.getLaunchIntentForPackage(packageName)?.let {
            builder.setContentIntent(PendingIntent.getActivity(this, 0, it, PendingIntent.FLAG_IMMUTABLE))
        }
        // Buttons are added in this order: previous (when there is one), play or pause, then next
        // (when there is one).
        if (player.hasPrevious()) builder.addAction(action(ACTION_PREVIOUS, android.R.drawable.ic_media_previous, R.string.player_action_previous))
        builder.addAction(
            if (active) action(ACTION_PAUSE, android.R.drawable.ic_media_pause, R.string.player_action_pause)
            else action(ACTION_PLAY, android.R.drawable.ic_media_play, R.string.player_action_play)
        )
        if (player.hasNext()) builder.addAction(action(ACTION_NEXT, android.R.drawable.ic_media_next, R.string.player_action_next))
        // The compact view picks the play/pause button by its index: 1 when a previous button
        // comes before it, otherwise 0.
        builder.setStyle(androidx.media.app.NotificationCompat.MediaStyle()
            .setMediaSession(sessionHandler.session.sessionToken)
            .setShowActionsInCompactView(if (player.hasPrevious()) 1 else 0))
        val notification = builder.build()

        if (active) {
            startForeground(NOTIFICATION_ID, notification)
            foreground = true
        } else {
            if (foreground) {
                // STOP_FOREGROUND_DETACH keeps the notification showing after the service leaves
                // the foreground, so a paused player keeps its controls.
                stopForeground(STOP_FOREGROUND_DETACH)
                foreground = false
            }
            // The notification is reposted only when something is loaded and POST_NOTIFICATIONS is
            // granted (0 is PERMISSION_GRANTED).
            if (player.currentService != null && ContextCompat.checkSelfPermission(this, android.Manifest.permission.POST_NOTIFICATIONS) == 0) {
                NotificationManagerCompat.from(this).notify(NOTIFICATION_ID, notification)
            }
            if (state == PlayerEvent.PlaybackState.STOPPED) stopSelf()
        }
    }

    /** Loads the art once per url; the notification is rebuilt when it arrives. */
    private fun loadArt(url: String?) {
        // Repeated rebuilds with the same url start no new load; a null url just leaves art empty.
        if (url == artUrl) return
        artUrl = url
        art = null
        url ?: return
        Glide.with(applicationContext).asBitmap().load(url).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                // A result for a url that is no longer current is dropped. For the current url,
                // the rebuild calls loadArt again, which returns at once because the url matches.
                if (url == artUrl) {
                    art = resource
                    updateNotification()
                }
            }

            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }

    override fun onDestroy() {
        PlayerHolder.notificationDetailData.removeObserver(detailObserver)
        player.removeListener(this)
        sessionHandler.release()
        super.onDestroy()
    }

    companion object {
        private const val CHANNEL_ID = "playback"
        /**
         * Both startForeground and notify use this id, so each rebuild replaces the one
         * notification.
         */
        private const val NOTIFICATION_ID = 4701
        const val ACTION_PLAY = "player.action.PLAY"
        const val ACTION_PAUSE = "player.action.PAUSE"
        const val ACTION_STOP = "player.action.STOP"
        const val ACTION_NEXT = "player.action.NEXT"
        const val ACTION_PREVIOUS = "player.action.PREVIOUS"

        /** Starts the service in the foreground, as playback begins. */
        fun start(context: Context) {
            ContextCompat.startForegroundService(context, Intent(context, PlaybackService::class.java))
        }
    }
}
