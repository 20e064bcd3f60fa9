/*
 * Drives one ExoPlayer instance for a queue of services. play, prepare and selectService all end
 * in startService, which halts whatever is loaded, announces the new service and walks its sources
 * through playSource, the playlist helper's asynchronous result and playNextItem, falling back
 * through streamFailed and sourceFailed. currentService, currentSource, currentBearer and
 * playbackState are the state that every control and ExoPlayer callback reads, and setState is the
 * only place playbackState changes. A load counter is bumped by halt, by pause and by every
 * playlist request, so a playlist result that arrives late is ignored. Positions of seekable
 * services are kept per service, so a restarted on-demand service resumes where it was left.
 */
package player.exo

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import app.player2.DefaultPlaybackPolicy
import app.player2.DefaultSourceSwitchPolicy
import app.player2.PlaybackPolicy
import app.player2.ProgressProvider
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.metadata.Metadata
import com.google.android.exoplayer2.metadata.icy.IcyInfo
import com.google.android.exoplayer2.source.MediaSource
import logging.Logger
import network.ConnectionType
import network.NetworkUtils
import player.Bearer
import player.Clock
import player.MediaCollection
import player.MediaInterceptor
import player.MediaItem
import player.MediaUrlTransformer
import player.Player
import player.PlayerController
import player.PlayerEvent
import player.PlayerEvent.PlaybackState
import player.PlayerEventListener
import player.PlayerEventType
import player.PlayerHolder
import player.PlayerService
import player.PlayerServiceListener
import player.PlayerStateEvent
import player.PlaylistResult
import player.PlaylistSource
import player.ProgressListener
import player.SourceSwitchPolicy
import playlist.PlaylistHelper
import com.google.android.exoplayer2.Player as ExoPlayerApi

/**
 * The app's player on ExoPlayer. A service plays from its first source that has not failed: the
 * source's HQ stream (or LQ when the [playbackPolicy] says no) is resolved to a playlist, whose items are tried
 * in turn; when they are used up the LQ stream is tried, then the source is marked failed and the
 * [switchPolicy] picks the next source. With none left an ERROR event is sent and playback stops.
 * All calls are made on the main thread.
 */
class ExoPlayerController(
    context: Context,
    var mediaFactory: MediaCollection<MediaSource, MediaItem> = ExoSourceFactory(),
    var switchPolicy: SourceSwitchPolicy = DefaultSourceSwitchPolicy(),
    var mediaUrlTransformer: MediaUrlTransformer? = null,
    var mediaInterceptor: MediaInterceptor? = null,
    /** Says whether a source may start on its HQ stream on the current network. */
    var playbackPolicy: PlaybackPolicy = DefaultPlaybackPolicy(),
    /** Binds the sources of a service that has none yet (ServiceSourceHandler.bindService). */
    var sourceBinder: ((PlayerService, PlayerController) -> Unit)? = null
) : Player, ExoPlayerApi.Listener, ProgressListener {

    /**
     * Only the application context is kept, so an activity passed in is not held by the player.
     */
    private val context: Context = context.applicationContext

    /**
     * The controller listens to its own ExoPlayer; the callbacks in the ExoPlayer events region
     * turn its states into playbackState.
     */
    val exoPlayer: ExoPlayer = ExoPlayer.Builder(this.context).build().also { it.addListener(this) }
    /**
     * Playlist results and network changes are posted here, so they read and write the
     * controller's state on the main thread.
     */
    private val main = Handler(Looper.getMainLooper())
    private val eventListeners = mutableListOf<PlayerEventListener>()
    private val serviceListeners = mutableListOf<PlayerServiceListener>()
    private val playlistHelper = PlaylistHelper()
    /**
     * Written by savePosition only while an item is loaded from a seekable source. Read when an
     * item starts and by getServicePositionMs, and cleared for a service that plays to its end.
     */
    private val savedPositions = HashMap<PlayerService, Long>()

    private var services: List<PlayerService> = emptyList()
    /**
     * Not range-checked here; play and prepare do nothing when it is outside the queue.
     */
    private var index = 0
    /**
     * Whether the stream now loading is the source's HQ one; streamFailed uses it to decide
     * whether an LQ try is still left.
     */
    private var currentStreamHq = false
    /**
     * Wall-clock time at which the current item was set; reported by startTimeMs only for live
     * sources.
     */
    private var liveStartTimeMs = -1L
    /** Counts loads, so a playlist result for an abandoned stream is dropped. */
    private var loadId = 0

    override var currentService: PlayerService? = null
        private set
    override var currentSource: PlayerStateEvent? = null
        private set
    /**
     * Non-null only while an item is set on ExoPlayer; positions, durations, pause and resume
     * treat null as nothing loaded, including while a playlist is still resolving.
     */
    override var currentBearer: Bearer? = null
        private set
    override var playbackState: PlaybackState = PlaybackState.UNKNOWN
        private set

    /**
     * Polling is started by setState only on entering PLAYING and stopped on entering any other
     * state; each tick reaches onProgress.
     */
    override val progressProvider: Clock = ProgressProvider(this).also { it.addListener(this) }

    /**
     * Last connection type passed to the policy; it starts as null, so the first callback reaches
     * the policy unless the type it reads is also null.
     */
    private var connectionType: ConnectionType? = null
    private var networkCallback: ConnectivityManager.NetworkCallback? = null

    init {
        // The playback policy hears of each change of network type.
        (this.context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.registerDefaultNetworkCallback(
            object : ConnectivityManager.NetworkCallback() {
                override fun onCapabilitiesChanged(network: Network, capabilities: NetworkCapabilities) = changed()
                override fun onLost(network: Network) = changed()
                private fun changed() {
                    // Network callbacks do not run on the main thread, so the comparison and the
                    // policy call are posted there.
                    main.post {
                        val type = NetworkUtils.getConnectionType(this@ExoPlayerController.context)
                        // Capabilities change often without the connection type changing; only a
                        // new type is passed on.
                        if (type != connectionType) {
                            connectionType = type
                            playbackPolicy.onConnectionChanged(type, this@ExoPlayerController)
                        }
                    }
                }
            }.also { networkCallback = it })
    }

    override val positionMs: Long get() = if (currentBearer == null) -1L else exoPlayer.currentPosition
    /**
     * -1 when nothing is loaded, when ExoPlayer has no duration yet (a negative value), or for a
     * live source.
     */
    override val durationMs: Long
        get() = exoPlayer.duration.let { if (currentBearer == null || it < 0 || currentSource?.isLive() == true) -1L else it }
    override val startTimeMs: Long get() = if (currentSource?.isLive() == true) liveStartTimeMs else -1L
    override val progress: Int
        get() = durationMs.let { if (it > 0) (positionMs * 100 / it).toInt() else 0 }
    override val bufferProgress: Int get() = if (currentBearer == null) 0 else exoPlayer.bufferedPercentage
    override val playbackSpeed: Float get() = exoPlayer.playbackParameters.speed
    override val serviceList: List<PlayerService> get() = services

    override fun isPlaying(): Boolean = playbackState == PlaybackState.PLAYING

    /**
     * The loaded service reports ExoPlayer's live position; any other service reports its last
     * saved position, or -1 if none was saved.
     */
    override fun getServicePositionMs(service: PlayerService): Long =
        if (service == currentService && currentBearer != null) exoPlayer.currentPosition else savedPositions[service] ?: -1L

    // region Controls

    override fun play(services: List<PlayerService>, index: Int) {
        setServices(services, index)
        play()
    }

    override fun setServices(services: List<PlayerService>, index: Int) {
        // A copy, so later changes to the caller's list do not change the queue.
        this.services = services.toList()
        this.index = index
    }

    /**
     * Only sets the queue and index; nothing starts until play or prepare.
     */
    override fun loadServices(services: List<PlayerService>, index: Int) = setServices(services, index)

    override fun selectService(service: PlayerService) {
        val i = services.indexOf(service)
        // A service already in the queue plays at its own index; any other replaces the queue with
        // itself alone.
        if (i >= 0) play(services, i) else play(listOf(service), 0)
    }

    override fun play() {
        val service = services.getOrNull(index) ?: return
        // Resume what is loaded; anything else starts the service over.
        if (service == currentService && currentBearer != null && playbackState == PlaybackState.PAUSED) {
            // Only ExoPlayer is resumed here; onPlayWhenReadyChanged then moves the state to
            // PLAYING.
            exoPlayer.playWhenReady = true
            return
        }
        // Restarts from scratch: halts and asks the switch policy for the first source. A paused
        // service with nothing loaded also ends up here.
        startService(service)
    }

    override fun prepare() {
        // ExoPlayer is prepared with playWhenReady false, so the service sits PAUSED once ready.
        services.getOrNull(index)?.let { startService(it, autoPlay = false) }
    }

    override fun pause() {
        exoPlayer.playWhenReady = false
        // With an item loaded the state becomes PAUSED at once.
        if (currentBearer != null) setState(PlaybackState.PAUSED) else if (playbackState == PlaybackState.BUFFERING) {
            // Buffering with no item means a playlist is still resolving. Bumping loadId makes its
            // result be dropped, so the load is cancelled and a later play starts the service
            // over.
            loadId++
            setState(PlaybackState.PAUSED)
        }
    }

    override fun stop() {
        halt()
        setState(PlaybackState.STOPPED)
    }

    /** Drops what is loaded (and any playlist still resolving), keeping the state as it is. */
    private fun halt() {
        // Must run before currentBearer is cleared, since savePosition saves only while an item is
        // loaded.
        savePosition()
        // Any playlist result still pending now carries an outdated id and is dropped.
        loadId++
        exoPlayer.stop()
        exoPlayer.clearMediaItems()
        currentBearer = null
    }

    override fun seekTo(positionMs: Long) {
        // Only on-demand sources seek; negative positions become 0, and live sources ignore the
        // call.
        if (currentSource?.isSeekable() == true) exoPlayer.seekTo(positionMs.coerceAtLeast(0))
    }

    override fun setMute(mute: Boolean) {
        exoPlayer.volume = if (mute) 0f else 1f
    }

    /**
     * These only report on the queue; moving through it is done with play(services, index).
     */
    override fun hasNext(): Boolean = index < services.size - 1
    override fun hasPrevious(): Boolean = index > 0

    override fun reset() {
        stop()
        // Failed flags persist on sources across starts, so until this clears them a service whose
        // sources all failed fails again as soon as it starts.
        currentService?.resetSources()
    }

    override fun clear() {
        stop()
        services = emptyList()
        index = 0
        // After stop nothing is loaded, so no position is saved here; listeners are told that no
        // service is current.
        changeService(null)
    }

    override fun release() {
        stop()
        (progressProvider as ProgressProvider).stopPolling()
        // Unregisters the same callback object that init registered.
        networkCallback?.let { (context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)?.unregisterNetworkCallback(it) }
        networkCallback = null
        exoPlayer.release()
    }

    override fun dispose() = release()

    // endregion

    // region Listeners

    override fun addListener(listener: PlayerEventListener) {
        // Adding a listener twice has no effect; the same holds for service listeners.
        if (!eventListeners.contains(listener)) eventListeners.add(listener)
    }

    override fun removeListener(listener: PlayerEventListener) {
        eventListeners.remove(listener)
    }

    override fun addListener(listener: PlayerServiceListener) {
        if (!serviceListeners.contains(listener)) serviceListeners.add(listener)
    }

    override fun removeListener(listener: PlayerServiceListener) {
        serviceListeners.remove(listener)
    }

    private fun send(kind: PlayerEvent.Kind, extras: Bundle? = null) {
        val evt = PlayerEvent(kind, currentSource?.type, playbackState, extras)
        // Iterates a copy, so a listener may add or remove listeners while the event is being
        // delivered.
        eventListeners.toList().forEach { it.playerEventReceived(evt) }
    }

    private fun setState(state: PlaybackState) {
        // A repeated state sends no duplicate PLAYBACK event and leaves polling as it is.
        if (state == playbackState) return
        playbackState = state
        val provider = progressProvider as ProgressProvider
        if (state == PlaybackState.PLAYING) provider.startPolling() else provider.stopPolling()
        send(PlayerEvent.Kind.PLAYBACK)
    }

    // endregion

    // region Sources

    private fun changeService(service: PlayerService?) {
        // Reselecting the current service neither saves its position nor notifies listeners.
        if (service == currentService) return
        // Saves the outgoing service's position; when startService calls this, halt has already
        // done so and this does nothing.
        savePosition()
        currentService = service
        serviceListeners.toList().forEach { it.onServiceChanged(service) }
    }

    private fun changeSource(source: PlaylistSource?) {
        currentSource = source
        serviceListeners.toList().forEach { it.onPlayerStateChanged(source) }
    }

    private fun savePosition() {
        val service = currentService ?: return
        if (currentBearer != null && currentSource?.isSeekable() == true) savedPositions[service] = exoPlayer.currentPosition
    }

    private fun startService(service: PlayerService, autoPlay: Boolean = true) {
        halt()
        changeService(service)
        if (service.sources.isEmpty()) sourceBinder?.invoke(service, this)
        val source = switchPolicy.nextSource(service, null)
        if (source == null) {
            fail("No playable source for $service")
            return
        }
        playSource(service, source, playbackPolicy.isNetworkAvailable(context, service, source, this), autoPlay)
    }

    private fun playSource(service: PlayerService, source: PlaylistSource, hq: Boolean, autoPlay: Boolean) {
        // An LQ retry on the same source does not notify listeners again.
        if (source != currentSource) changeSource(source)
        val hqStream = source.hqStream()
        // HQ requested: HQ, else LQ. LQ requested: LQ, else HQ. Null only when the source has
        // neither, which counts as the source failing.
        val stream = (if (hq) hqStream ?: source.lqStream() else source.lqStream() ?: hqStream)
        if (stream == null) {
            sourceFailed(service, source, autoPlay)
            return
        }
        // An identity check against the HQ object. When HQ was requested but missing and LQ was
        // used, this is false, so a later streamFailed goes straight to sourceFailed.
        currentStreamHq = stream === hqStream
        // The state stays BUFFERING, with currentBearer null, until the playlist resolves.
        setState(PlaybackState.BUFFERING)
        val id = ++loadId
        playlistHelper.generatePlaylistForStream(stream, source, object : PlaylistHelper.PlaylistCallback {
            override fun onResult(result: PlaylistResult?, error: Throwable?) {
                main.post {
                    // Example: a load captures id 4, then stop bumps loadId to 5, so the result
                    // for 4 is ignored.
                    if (id != loadId) return@post
                    // A null result counts as the stream failing, and the error is not looked at.
                    if (result == null) streamFailed(autoPlay) else playNextItem(autoPlay)
                }
            }
        }, mediaInterceptor, mediaUrlTransformer)
    }

    /**
     * Runs for a playlist's first item and again after each ExoPlayer error, walking the
     * playlist's items in turn.
     */
    private fun playNextItem(autoPlay: Boolean) {
        val service = currentService ?: return
        val source = currentSource ?: return
        // Null once every item of the playlist has been tried.
        val item = playlistHelper.nextItem()
        if (item == null) {
            streamFailed(autoPlay)
            return
        }
        Logger.debug(this, "Playing $item")
        currentBearer = item
        exoPlayer.setMediaSource(mediaFactory.create(item, source, service))
        val saved = savedPositions[service]
        // Resumes only on-demand items that keep their position and have a saved position above 0.
        if (source.isSeekable() && item.shouldPersistPlaybackPosition() && saved != null && saved > 0) exoPlayer.seekTo(saved)
        // Reset for every item, including one tried after an error.
        liveStartTimeMs = System.currentTimeMillis()
        exoPlayer.prepare()
        exoPlayer.playWhenReady = autoPlay
    }

    /** The current stream's playlist is used up: LQ after HQ, then the next source. */
    private fun streamFailed(autoPlay: Boolean) {
        val service = currentService ?: return
        val source = currentSource ?: return
        val lq = source.lqStream()
        // LQ is tried only after an HQ stream. The retry asks for LQ, so when it fails too,
        // currentStreamHq is false and the source is marked failed.
        if (currentStreamHq && lq != null) {
            Logger.warn(this, "HQ stream of $source failed, trying LQ")
            playSource(service, source, false, autoPlay)
        } else {
            sourceFailed(service, source, autoPlay)
        }
    }

    private fun sourceFailed(service: PlayerService, source: PlaylistSource, autoPlay: Boolean) {
        // The flag stays set until reset or resetSources, so later starts skip this source.
        source.failed = true
        val next = switchPolicy.nextSource(service, source)
        if (next != null) {
            // The policy decides afresh, for the new source, whether it may start on HQ.
            playSource(service, next, playbackPolicy.isNetworkAvailable(context, service, next, this), autoPlay)
        } else {
            fail("All sources of $service failed")
        }
    }

    private fun fail(message: String) {
        Logger.error(this, message)
        // The service and source stay current, so a later play finds nothing loaded and starts the
        // service over.
        currentBearer = null
        exoPlayer.stop()
        // The text to show is the app's: no connection, or any other error.
        val texts = PlayerHolder.errorState
        // PlayerHolder.errorState may be null, and then the event carries no user message.
        val shown = if (!NetworkUtils.isConnected(context)) texts?.noConnectionMessage else texts?.errorMessage
        // "error" carries the log text and "message" the text to show.
        send(PlayerEvent.Kind.ERROR, Bundle().apply {
            putString("error", message)
            putString("message", shown)
        })
        // ERROR is sent first, so that event still carries the state from before the stop.
        setState(PlaybackState.STOPPED)
    }

    // endregion

    // region ExoPlayer events

    override fun onPlaybackStateChanged(state: Int) {
        when (state) {
            // Rebuffering while paused leaves the state PAUSED.
            ExoPlayerApi.STATE_BUFFERING -> if (exoPlayer.playWhenReady) setState(PlaybackState.BUFFERING)
            ExoPlayerApi.STATE_READY -> setState(if (exoPlayer.playWhenReady) PlaybackState.PLAYING else PlaybackState.PAUSED)
            // Ignored when nothing is loaded.
            ExoPlayerApi.STATE_ENDED -> if (currentBearer != null) {
                val ended = currentService
                send(PlayerEvent.Kind.COMPLETE)
                stop()
                // Removed after stop, because stop's savePosition stores the end position; the
                // next start of this service begins at 0.
                ended?.let { savedPositions.remove(it) }
            }
        }
    }

    override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
        // Before READY the state stays BUFFERING whatever playWhenReady is.
        if (exoPlayer.playbackState == ExoPlayerApi.STATE_READY) {
            setState(if (playWhenReady) PlaybackState.PLAYING else PlaybackState.PAUSED)
        }
    }

    override fun onPlayerError(error: PlaybackException) {
        Logger.error(this, error, "Playback failed for $currentBearer")
        // The playlist's next item is tried with the current play-or-pause intent; when no items
        // are left this reaches streamFailed.
        playNextItem(exoPlayer.playWhenReady)
    }

    /** ICY stream titles ("artist - title") go out as METADATA events. */
    override fun onMetadata(metadata: Metadata) {
        // Entries that are not ICY info, or have no title, are skipped; each titled entry sends
        // its own event.
        for (i in 0 until metadata.length()) {
            val entry = metadata.get(i)
            if (entry is IcyInfo && entry.title != null) {
                send(PlayerEvent.Kind.METADATA, Bundle().apply { putString("metadata_title", entry.title) })
            }
        }
    }

    // endregion

    /** Progress ticks go out as PROGRESS events. */
    override fun onProgress(startTimeMs: Long, positionMs: Long, durationMs: Long, bufferProgress: Int) {
        // The position and duration passed in are not used; progress is recomputed from ExoPlayer,
        // and only bufferProgress is taken as given.
        send(PlayerEvent.Kind.PROGRESS, Bundle().apply {
            putInt("progress", progress)
            putInt("buffer_progress", bufferProgress)
        })
    }
}
