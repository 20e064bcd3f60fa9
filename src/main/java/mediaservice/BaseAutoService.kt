package mediaservice

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaSessionCompat
import androidx.media.MediaBrowserServiceCompat
import app.androidauto.playback.AutoPlaybackManager
import player.PlayerEvent
import player.PlayerEventListener
import player.PlayerHolder
import session.MediaSessionHandler

/**
 * Base of the car's media browser service (Android Auto's MediaBrowser protocol): its media session, the browse
 * tree's lists (getChildren; a list filled later goes out through sendResult), the queue the car plays from
 * (notifyChildren) and the car's transport controls, handed to the playback manager and to the subclass
 * (onPrepareFromMediaId, onNowPlayingChanged, onSearch, onCustomAction).
 */
abstract class BaseAutoService : MediaBrowserServiceCompat(), PlayerEventListener {

    private lateinit var session: MediaSessionCompat
    private val main = Handler(Looper.getMainLooper())
    private val pending = java.util.IdentityHashMap<List<MediaBrowserCompat.MediaItem>, Result<MutableList<MediaBrowserCompat.MediaItem>>>()

    /** The children of a browse node, and whether they come later (through sendResult). */
    abstract fun getChildren(parentMediaId: String): Pair<Boolean, List<MediaBrowserCompat.MediaItem>>
    abstract fun onNowPlayingChanged(uniqueMusicID: String, nowPlayingQueue: QueueItemsBuilder.NowPlayingQueue, musicType: String)
    abstract fun onQueueUpdated(queue: ArrayList<MediaSessionCompat.QueueItem>?, title: String?)
    abstract fun onSearch(query: String?, extras: Bundle?)
    abstract fun getRoot(parentId: String): String?
    abstract fun getRootHints(): Bundle?

    open fun onPrepareFromMediaId(mediaId: String?, extras: Bundle?) {}
    open fun onCustomAction(action: String?, extras: Bundle?) {}
    open fun onStart() {}
    open fun onStop() {}

    private val callback = object : MediaSessionCompat.Callback() {
        override fun onPlay() = AutoPlaybackManager.play()
        override fun onPause() = AutoPlaybackManager.pause()
        override fun onStop() = AutoPlaybackManager.stop()
        override fun onSkipToNext() = AutoPlaybackManager.skipToNext()
        override fun onSkipToPrevious() = AutoPlaybackManager.skipToPrevious()
        override fun onSeekTo(pos: Long) = AutoPlaybackManager.seekTo(pos)
        override fun onPrepareFromMediaId(mediaId: String?, extras: Bundle?) = this@BaseAutoService.onPrepareFromMediaId(mediaId, extras)
        override fun onPlayFromMediaId(mediaId: String?, extras: Bundle?) = playFromMediaId(mediaId, extras)
        override fun onPlayFromSearch(query: String?, extras: Bundle?) = onSearch(query, extras)
        override fun onCustomAction(action: String?, extras: Bundle?) = this@BaseAutoService.onCustomAction(action, extras)
        override fun onSkipToQueueItem(id: Long) {
            val queue = AutoPlaybackManager.store.getQueue().orEmpty()
            val index = queue.indexOfFirst { it.queueId == id }
            if (index >= 0) playQueueItem(queue, index)
        }
    }

    override fun onCreate() {
        super.onCreate()
        AutoPlaybackManager.init(this)
        session = MediaSessionCompat(this, "AutoLibService")
        MediaSessionHandler.attach(this, session)
        AutoPlaybackManager.setMediaSessionCallback(callback)
        session.isActive = true
        sessionToken = session.sessionToken
        PlayerHolder.addListener(this)
        onStart()
        onQueueUpdated(null, null)
    }

    override fun onDestroy() {
        onStop()
        PlayerHolder.removeListener(this)
        AutoPlaybackManager.dismissLockScreen()
        session.isActive = false
        session.release()
        MediaSessionHandler.detach()
        super.onDestroy()
    }

    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?): BrowserRoot {
        // A client browsing the car's tree locks the phone's screens while the car drives.
        main.post { AutoPlaybackManager.lockAppIfNeeded() }
        return BrowserRoot(getRoot(clientPackageName) ?: ROOT_ID, getRootHints())
    }

    override fun onLoadChildren(parentId: String, result: Result<MutableList<MediaBrowserCompat.MediaItem>>) {
        // Detached first: a list filled on another thread may be sent before getChildren returns.
        result.detach()
        // Each node still loading waits under the list getChildren returned for it, which is the one sent later.
        val (async, items) = getChildren(parentId)
        if (async) pending[items] = result else result.sendResult(ArrayList(items))
    }

    /** Sends the list of the browse node it was returned for. */
    fun sendResult(items: List<MediaBrowserCompat.MediaItem>) {
        val copy = ArrayList(items)
        main.post { pending.remove(items)?.sendResult(copy) }
    }

    /** Gives the car the queue it plays from, under the browse branch it came from. */
    fun notifyChildren(queue: List<MediaSessionCompat.QueueItem>, queueId: String) =
        main.post { AutoPlaybackManager.setQueue(queue, queueId) }

    /** The item is ready to play: the car shows it as what plays. */
    fun notifyPrepared(mediaId: String) = main.post { MediaSessionHandler.setMetadata(AutoPlaybackManager.currentService, mediaId) }

    fun showMessage(message: String) = MediaSessionHandler.showMessage(message)

    private fun playFromMediaId(mediaId: String?, extras: Bundle?) {
        mediaId ?: return
        onPrepareFromMediaId(mediaId, extras)
        // The queue is set on the main thread (notifyChildren); playback starts once it is.
        main.post {
            val queue = AutoPlaybackManager.store.getQueue().orEmpty()
            val index = queue.indexOfFirst { it.description.mediaId == mediaId }
            if (index >= 0) playQueueItem(queue, index)
            else MediaIdParser.parse(mediaId).takeIf { it.size >= 2 }?.let {
                onNowPlayingChanged(it[1], QueueItemsBuilder.NowPlayingQueue(it[0], queue), it[0])
            }
        }
    }

    private fun playQueueItem(queue: List<MediaSessionCompat.QueueItem>, index: Int) {
        val mediaId = queue[index].description.mediaId ?: return
        val segments = MediaIdParser.parse(mediaId)
        if (segments.size < 2) return
        AutoPlaybackManager.pageIndex = index
        onNowPlayingChanged(segments[1], QueueItemsBuilder.NowPlayingQueue(AutoPlaybackManager.store.getQueueTitle(), queue), segments[0])
    }

    override fun playerEventReceived(evt: PlayerEvent) {
        if (evt.kind != PlayerEvent.Kind.PLAYBACK) return
        val source = AutoPlaybackManager.currentSource
        if (source != null) {
            AutoPlaybackManager.update(
                AutoPlaybackManager.playbackState, source, AutoPlaybackManager.positionMs,
                AutoPlaybackManager.bufferProgress.toFloat(), AutoPlaybackManager.isPlaying(), false
            )
        } else {
            MediaSessionHandler.updatePlaybackState(AutoPlaybackManager.playbackState, 0L, 0f, false, false, null)
        }
        MediaSessionHandler.setMetadata(AutoPlaybackManager.currentService)
    }

    companion object {
        const val ROOT_ID = "__ROOT__"
    }
}
