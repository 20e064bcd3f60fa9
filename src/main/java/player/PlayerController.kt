package player

/**
 * Playback control and state as the app's screens see it.
 */
interface PlayerController {
    val currentService: PlayerService?
    val currentSource: PlayerStateEvent?
    val currentBearer: Bearer?
    val playbackState: PlayerEvent.PlaybackState
    val positionMs: Long
    val durationMs: Long
    val startTimeMs: Long
    val progress: Int
    val bufferProgress: Int
    val progressProvider: Clock
    val isCastAvailable: Boolean get() = false

    fun isPlaying(): Boolean
    fun hasNext(): Boolean
    fun hasPrevious(): Boolean
    fun next()
    fun previous()
    fun isPlayerActive(): Boolean = playbackState == PlayerEvent.PlaybackState.PLAYING ||
            playbackState == PlayerEvent.PlaybackState.BUFFERING ||
            playbackState == PlayerEvent.PlaybackState.PAUSED

    fun getServicePositionMs(service: PlayerService): Long
    fun positionFor(service: PlayerService): Long = getServicePositionMs(service)

    fun play()
    fun play(service: PlayerService) = play(listOf(service), 0)
    fun play(services: List<PlayerService>, index: Int)
    fun pause()
    fun stop()
    fun seekTo(positionMs: Long)
    fun refresh() {}

    /** Registers a source of a service (ServiceSourceHandler.bindService). */
    fun addResource(service: PlayerService, source: PlaylistSource) = service.addSource(source)

    fun addListener(listener: PlayerEventListener)
    fun removeListener(listener: PlayerEventListener)
    fun addListener(listener: PlayerServiceListener)
    fun removeListener(listener: PlayerServiceListener)
    fun addEventListener(listener: PlayerEventListener) = addListener(listener)
    fun removeEventListener(listener: PlayerEventListener) = removeListener(listener)
    fun addServiceListener(listener: PlayerServiceListener) = addListener(listener)
    fun removeServiceListener(listener: PlayerServiceListener) = removeListener(listener)
}

/**
 * The full player: the controller plus service list handling and lifecycle.
 */
interface Player : PlayerController {
    val playbackSpeed: Float
    val serviceList: List<PlayerService>?

    fun setMute(mute: Boolean)
    fun setServices(services: List<PlayerService>, index: Int)
    fun selectService(service: PlayerService)
    fun loadServices(services: List<PlayerService>, index: Int)
    fun prepare()
    override fun next() = skipToNext()
    override fun previous() = skipToPrevious()
    fun skipToNext() {
        val list = serviceList ?: return
        if (hasNext()) play(list, list.indexOf(currentService) + 1)
    }
    fun skipToPrevious() {
        val list = serviceList ?: return
        if (hasPrevious()) play(list, list.indexOf(currentService) - 1)
    }
    fun reset()
    fun release()
    fun clear()
    fun dispose()

    override fun play(services: List<PlayerService>, index: Int) {
        setServices(services, index)
        play()
    }

    /** A player that keeps no service listeners (e.g. a no-op one) may leave these as they are. */
    override fun addListener(listener: PlayerServiceListener) {}
    override fun removeListener(listener: PlayerServiceListener) {}
}

/** Gets (startTimeMs, positionMs, durationMs, bufferProgress) on each tick of a [Clock]. */
interface ProgressListener {
    fun onProgress(startTimeMs: Long, positionMs: Long, durationMs: Long, bufferProgress: Int)
}

/** A [ProgressListener] that takes the ticks as updatePosition, in the same order. */
interface PositionListener : ProgressListener {
    fun updatePosition(startTimeMs: Long, positionMs: Long, durationMs: Long, bufferProgress: Int)

    override fun onProgress(startTimeMs: Long, positionMs: Long, durationMs: Long, bufferProgress: Int) =
        updatePosition(startTimeMs, positionMs, durationMs, bufferProgress)
}

/** A ticker that reports the player's progress to its listeners. */
interface Clock {
    fun addListener(callback: ProgressListener)
    fun removeListener(callback: ProgressListener)
    fun getPollIntervalMs(): Long
    fun start(listener: PositionListener) = addListener(listener)
    fun stop(listener: PositionListener) = removeListener(listener)
}
