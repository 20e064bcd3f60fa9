package player

import androidx.lifecycle.MutableLiveData
import app.player3.NoOpPlayer

/**
 * The app's one player. Screens add their listeners here at any time; they get the events of the
 * controller attached (ExoPlayerManager attaches it at start-up).
 */
object PlayerHolder : PlayerEventListener, PlayerServiceListener, PlayerProvider<playback.PlayerService> {

    private var attached: PlayerController? = null
    private val idle = NoOpPlayer()
    private val eventListeners = mutableListOf<PlayerEventListener>()
    private val serviceListeners = mutableListOf<PlayerServiceListener>()
    private val oneTimeCompleteListeners = mutableListOf<() -> Unit>()

    val controller: PlayerController get() = attached ?: idle
    val player: PlayerController get() = controller
    val shared: PlayerController get() = controller
    fun getDefault(): PlayerController = controller

    /** What the notification and media session show; set by the content manager. */
    val notificationDetailData = MutableLiveData<ScheduleChange?>()

    fun setNotificationDetail(detail: ScheduleChange?) = notificationDetailData.postValue(detail)
    fun getNotificationDetail(): ScheduleChange? = notificationDetailData.value

    /** The app's player service, set by startup; its error texts are what the player shows on failure. */
    var playerService: playback.PlayerService? = null
        private set
    var errorState: playback.PlayerErrorState? = null

    override fun setPlayerService(service: playback.PlayerService) {
        playerService = service
    }

    fun attach(player: PlayerController) {
        attached?.removeListener(this as PlayerEventListener)
        attached?.removeListener(this as PlayerServiceListener)
        attached = player
        player.addListener(this as PlayerEventListener)
        player.addListener(this as PlayerServiceListener)
    }

    val currentService: PlayerService?
        @JvmName("currentServiceValue") get() = controller.currentService
    fun getCurrentService(): PlayerService? = controller.currentService
    val currentSource: PlayerStateEvent? get() = controller.currentSource
    val playbackState: PlayerEvent.PlaybackState
        @JvmName("playbackStateValue") get() = controller.playbackState
    fun getPlaybackState(): PlayerEvent.PlaybackState = controller.playbackState

    fun play(service: PlayerService) = controller.play(service)
    fun stop() = controller.stop()

    fun addEventListener(listener: PlayerEventListener) {
        if (!eventListeners.contains(listener)) eventListeners.add(listener)
    }
    fun removeEventListener(listener: PlayerEventListener) { eventListeners.remove(listener) }
    fun addServiceListener(listener: PlayerServiceListener) {
        if (!serviceListeners.contains(listener)) serviceListeners.add(listener)
    }
    fun removeServiceListener(listener: PlayerServiceListener) { serviceListeners.remove(listener) }

    /** Called once, at the next COMPLETE event. */
    fun addOneTimeCompleteListener(listener: () -> Unit) { oneTimeCompleteListeners.add(listener) }

    override fun playerEventReceived(evt: PlayerEvent) {
        eventListeners.toList().forEach { it.playerEventReceived(evt) }
        if (evt.kind == PlayerEvent.Kind.COMPLETE) {
            val once = oneTimeCompleteListeners.toList()
            oneTimeCompleteListeners.clear()
            once.forEach { it() }
        }
    }

    override fun onServiceChanged(service: PlayerService?) {
        serviceListeners.toList().forEach { it.onServiceChanged(service) }
    }

    override fun onPlayerStateChanged(event: PlayerStateEvent?) {
        serviceListeners.toList().forEach { it.onPlayerStateChanged(event) }
    }
}
