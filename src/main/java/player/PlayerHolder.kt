/*
 * Acts as the single PlayerController screens use. Reads and commands are forwarded to the
 * attached controller, or to a lazily made NoOpPlayer before attach. The holder registers itself
 * as event and service listener on the attached controller and fans each event out to its own
 * lists, so a listener added here stays subscribed across attach calls. It also keeps shared
 * extras: the error texts, the notification detail as LiveData, a weak reference to the Cast
 * button, and one-shot listeners run at the next COMPLETE event.
 */
package player

import androidx.lifecycle.MutableLiveData
import app.player3.NoOpPlayer

/**
 * The app's one player. It is the controller screens are given: calls go to the controller
 * attached (ExoPlayerManager attaches it at start-up; until then a no-op player answers), and
 * listeners added here at any time get that controller's events.
 */
object PlayerHolder : PlayerController, PlayerEventListener, PlayerServiceListener, PlayerProvider<playback.PlayerService> {

    /**
     * Null until attach; controller then falls back to idle.
     */
    private var attached: PlayerController? = null
    /**
     * Built only if something is used before attach.
     */
    private val idle by lazy { NoOpPlayer() }
    private val eventListeners = mutableListOf<PlayerEventListener>()
    private val serviceListeners = mutableListOf<PlayerServiceListener>()
    private val oneTimeCompleteListeners = mutableListOf<() -> Unit>()

    /**
     * Every forwarding member reads through this, so a call made before attach goes to the no-op
     * player.
     */
    val controller: PlayerController get() = attached ?: idle
    val player: PlayerController get() = controller
    /**
     * shared and getDefault give the holder itself, whose listeners outlive a later attach;
     * controller and player give the current target.
     */
    val shared: PlayerController get() = this
    fun getDefault(): PlayerController = this

    /** The app's player service, set by startup; its error texts are what the player shows on failure. */
    var playerService: playback.PlayerService? = null
        private set
    var errorState: playback.PlayerErrorState? = null

    override fun setPlayerService(service: playback.PlayerService) {
        playerService = service
    }

    /**
     * Weak, so the holder does not keep a finished screen's button alive.
     */
    private var mediaRouteButton: java.lang.ref.WeakReference<com.renvolia.framework.cast.v3.view.mediarouter.ThemeableMediaRouteButton>? = null

    /** The Cast button of the screen on show; connect() shows it while a Cast route is available. */
    fun attachMediaRouteButton(button: com.renvolia.framework.cast.v3.view.mediarouter.ThemeableMediaRouteButton) {
        mediaRouteButton = java.lang.ref.WeakReference(button)
    }

    fun connect() {
        // Does nothing when no button was attached or it has been collected.
        mediaRouteButton?.get()?.setRouteAvailable(isCastAvailable)
    }

    /**
     * The holder's own registration moves from the old controller to the new one; the listeners in
     * its lists are left as they are.
     */
    fun attach(player: PlayerController) {
        attached?.removeListener(this as PlayerEventListener)
        attached?.removeListener(this as PlayerServiceListener)
        attached = player
        player.addListener(this as PlayerEventListener)
        player.addListener(this as PlayerServiceListener)
    }

    /** What the notification and media session show; set by the content manager. */
    val notificationDetailData = MutableLiveData<ScheduleChange?>()

    /**
     * postValue may be called off the main thread, but the value lands later, so
     * getNotificationDetail straight after may still return the old detail.
     */
    fun setNotificationDetail(detail: ScheduleChange?) = notificationDetailData.postValue(detail)
    fun getNotificationDetail(): ScheduleChange? = notificationDetailData.value

    override val currentService: PlayerService? get() = controller.currentService
    /** The call form some callers use. */
    @JvmName("currentServiceNow")
    fun getCurrentService(): PlayerService? = currentService
    override val currentSource: PlayerStateEvent? get() = controller.currentSource
    override val currentBearer: Bearer? get() = controller.currentBearer
    override val playbackState: PlayerEvent.PlaybackState get() = controller.playbackState
    /**
     * As with currentServiceNow above, the JvmName keeps this function from clashing on the JVM
     * with the property's own getPlaybackState getter.
     */
    @JvmName("playbackStateNow")
    fun getPlaybackState(): PlayerEvent.PlaybackState = playbackState
    override val positionMs: Long get() = controller.positionMs
    override val durationMs: Long get() = controller.durationMs
    override val startTimeMs: Long get() = controller.startTimeMs
    override val progress: Int get() = controller.progress
    override val bufferProgress: Int get() = controller.bufferProgress
    override val progressProvider: Clock get() = controller.progressProvider
    override val isCastAvailable: Boolean get() = controller.isCastAvailable

    override fun isPlaying(): Boolean = controller.isPlaying()
    override fun hasNext(): Boolean = controller.hasNext()
    override fun hasPrevious(): Boolean = controller.hasPrevious()
    override fun next() = controller.next()
    override fun previous() = controller.previous()
    override fun getServicePositionMs(service: PlayerService): Long = controller.getServicePositionMs(service)

    override fun play() = controller.play()
    override fun play(services: List<PlayerService>, index: Int) = controller.play(services, index)
    override fun pause() = controller.pause()
    override fun stop() = controller.stop()
    override fun seekTo(positionMs: Long) = controller.seekTo(positionMs)
    override fun refresh() = controller.refresh()
    override fun addResource(service: PlayerService, source: PlaylistSource) = controller.addResource(service, source)

    /**
     * A listener already present is not added again, so each one gets an event once.
     */
    override fun addListener(listener: PlayerEventListener) {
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

    /** Called once, at the next COMPLETE event. */
    fun addOneTimeCompleteListener(listener: () -> Unit) { oneTimeCompleteListeners.add(listener) }

    override fun playerEventReceived(evt: PlayerEvent) {
        // Iterates a copy, so a listener may remove itself or add others during dispatch without a
        // ConcurrentModificationException.
        eventListeners.toList().forEach { it.playerEventReceived(evt) }
        if (evt.kind == PlayerEvent.Kind.COMPLETE) {
            // The one-shot list is copied and cleared before running, so a listener added during
            // the calls waits for the next COMPLETE.
            val once = oneTimeCompleteListeners.toList()
            oneTimeCompleteListeners.clear()
            once.forEach { it() }
        }
    }

    override fun onServiceChanged(service: PlayerService?) {
        // The same copy-then-dispatch as for events.
        serviceListeners.toList().forEach { it.onServiceChanged(service) }
    }

    override fun onPlayerStateChanged(event: PlayerStateEvent?) {
        serviceListeners.toList().forEach { it.onPlayerStateChanged(event) }
    }
}
