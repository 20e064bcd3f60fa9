/*
 * Holds the browse state the car service keeps between calls, plus a few concrete helpers that
 * turn calls into the abstract operations. setQueue records the queue in store before passing it
 * and its title on. setScheduleChange becomes a notification detail, and setPlaybackState becomes
 * a forced update with zero buffer progress. Every player, queue, listener and media-session
 * operation is left abstract for the subclass, which is configured through setConfig with a
 * BasePlaybackConfig of type C.
 */
package core

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat
import player.CustomActionProvider
import player.EventSource
import player.NotificationDetail
import player.PlayerBearer
import player.PlayerEvent.PlaybackState
import player.PlayerEventListener
import player.ProgressProvider
import player.ScheduleChange
import player.Service
import player.ServiceListener
import session.MediaSessionHandler

/**
 * Base of the car's playback manager: the player's and media session's calls it forwards (its subclass says where),
 * and what the browse service keeps between calls: the queue it showed (store), the metadata of its items
 * (metadataCache, by media id) and the position in that queue (pageIndex).
 */
abstract class BasePlaybackManager<C : BasePlaybackConfig> {

    /** The queue the car was last given, and its title. */
    class QueueStore {
        /**
         * Both stay null until set is first called. set replaces queue and title together, so a
         * null title clears the previous one.
         */
        private var queue: List<MediaSessionCompat.QueueItem>? = null
        private var title: String? = null
        fun getQueue(): List<MediaSessionCompat.QueueItem>? = queue
        fun getQueueTitle(): String? = title
        fun set(queue: List<MediaSessionCompat.QueueItem>?, title: String?) {
            this.queue = queue
            this.title = title
        }
    }

    val store = QueueStore()
    /**
     * Keyed by media id; it stays null until something outside this class assigns it.
     */
    var metadataCache: Map<String, MediaMetadataCompat>? = null
    /**
     * This class never writes it after its start value of 0.
     */
    var pageIndex: Int = 0

    /** Gives the car the queue (and its title) it browses and plays from. */
    fun setQueue(queue: List<MediaSessionCompat.QueueItem>?, title: String?) {
        // Stored first, so getQueue already returns the new queue when the subclass's setQueue and
        // setSessionTitle run.
        store.set(queue, title)
        setQueue(queue)
        setSessionTitle(title)
    }

    /** Shows the station in the car as what plays, without playing it. */
    fun setStation(station: Service, source: EventSource) = MediaSessionHandler.setMetadata(station)

    /**
     * The schedule change is passed on as the NotificationDetail that setNotificationDetail takes.
     */
    fun setScheduleChange(change: ScheduleChange) = setNotificationDetail(change)

    /**
     * Example: setPlaybackState(PLAYING, src, 5000) calls update(PLAYING, src, 5000, 0f, true,
     * true); any other state passes isPlaying false. force is always true, and positionMs goes
     * into update's progress parameter.
     */
    fun setPlaybackState(state: PlaybackState, source: EventSource, positionMs: Long) =
        update(state, source, positionMs, 0f, state == PlaybackState.PLAYING, true)

    abstract fun lockAppIfNeeded()
    abstract fun dismissLockScreen()
    abstract fun setConfig(config: C)
    abstract fun navigateCarDirectory(pageName: String)

    abstract val playbackState: PlaybackState
    abstract val progressProvider: ProgressProvider
    abstract val currentSource: EventSource?
    abstract val currentService: Service?
    abstract val notificationDetail: NotificationDetail?
    abstract val serviceList: List<Service>?
    abstract val startTimeMs: Long
    abstract val currentBearer: PlayerBearer?
    abstract val playbackSpeed: Float
    abstract val progress: Int
    abstract val positionMs: Long
    abstract val bufferProgress: Int
    abstract val durationMs: Long

    abstract fun setService(service: Service, source: EventSource)
    abstract fun setServices(services: List<Service>, startIndex: Int)
    abstract fun addServices(services: List<Service>, startIndex: Int)
    abstract fun changeService(service: Service, source: EventSource)
    abstract fun removeService(service: Service)
    abstract fun clearServices()
    abstract fun reset()
    abstract fun play()
    abstract fun stop()
    abstract fun pause()
    abstract fun seekTo(positionMs: Long)
    abstract fun hasNext(): Boolean
    abstract fun hasPrevious(): Boolean
    abstract fun skipToNext()
    abstract fun skipToPrevious()
    abstract fun addServiceListener(listener: ServiceListener)
    abstract fun addEventListener(listener: PlayerEventListener)
    abstract fun removeServiceListener(listener: ServiceListener)
    abstract fun removeEventListener(listener: PlayerEventListener)
    /**
     * progress is a Long position in milliseconds (setPlaybackState passes positionMs), and
     * bufferProgress is a Float, unlike the Int bufferProgress property.
     */
    abstract fun update(playbackState: PlaybackState, currentSource: EventSource, progress: Long, bufferProgress: Float, isPlaying: Boolean, force: Boolean)
    abstract fun getServiceDuration(service: Service): Long
    abstract fun setNotificationDetail(detail: NotificationDetail)
    abstract fun release()
    abstract fun isPlaying(): Boolean
    abstract fun setMute(isMute: Boolean)
    abstract fun setMediaSessionCallback(mediaSessionCallback: MediaSessionCompat.Callback)
    abstract fun clearMediaSessionCallback()
    abstract fun setCustomActionProvider(customActionProvider: CustomActionProvider)
    abstract fun getCustomActionProvider(): CustomActionProvider?
    abstract fun clearListeners()
    /**
     * The concrete setQueue calls this after updating store. Calling it directly does not update
     * store, so getQueue and getQueueTitle keep the old values.
     */
    abstract fun setQueue(queue: List<MediaSessionCompat.QueueItem>?)
    abstract fun setSessionTitle(sessionTitle: String?)
    abstract fun getCurrentMediaId(): String?
    abstract fun registerCallback(callback: PlaybackCallback)
    abstract fun unregisterCallback(callback: PlaybackCallback)
    abstract fun setCallbackRef(callbackRef: PlaybackCallbackHolder?)
    abstract fun broadcastContext()
    abstract fun releaseCallbacks()
}
