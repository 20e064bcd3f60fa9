/*
 * Turns a player controller's state and events into LiveData for a playback screen: play state,
 * live and seekable flags, progress bars and elapsed and remaining time text. initialize binds to
 * a controller, registers for its events and syncs the current values; playerEventReceived then
 * updates state only while the shown service is the one the player is on. Entering PLAYING starts
 * the controller's clock, which calls updatePosition to refresh the time text, and PAUSED or
 * STOPPED stop it. The seek bar calls disableUpdates while dragging and seekToPercent on release,
 * which re-enables progress updates. onCleared unregisters and drops the controller.
 */
package app.player.ui

import androidx.lifecycle.MutableLiveData
import com.renvolia.framework.mvvvm.view.AIMSeekBar
import app.core.viewmodel.BaseViewModel
import java.util.Calendar
import java.util.TimeZone
import kotlin.math.roundToInt
import player.Clock
import player.PlayerController
import player.PlayerEvent
import player.PlayerEventListener
import player.PlayerEventType
import player.PlayerService
import player.PositionListener

open class PlayerViewModel : BaseViewModel<Any>(), PlayerEventListener, AIMSeekBar.SeekListener, PositionListener {

    // ==============================================================================================================================================================================
    //
    //      Properties
    //
    // ==============================================================================================================================================================================

    protected var player: PlayerController? = null
    /**
     * The service this screen shows, which need not be the one the player is currently on.
     */
    var currentService: PlayerService? = null
        private set
    /**
     * Kept as a mutable copy so that clearing it in onCleared leaves the caller's list untouched.
     */
    private var playlist: MutableList<PlayerService>? = null

    /**
     * Taken from the controller in initialize; it is what calls updatePosition while playback
     * runs.
     */
    private var progressProvider: Clock? = null

    /**
     * Used for the wall-clock time of live IP sources, while odTimeStringFormatter is used for
     * elapsed and remaining time.
     */
    protected var liveTimeStringFormatter: TimeFormatter = DefaultTimeFormatter()
    protected var odTimeStringFormatter: TimeFormatter = DefaultTimeFormatter()

    val playbackState = MutableLiveData<PlayerEvent.PlaybackState?>()
    val isPlaying = MutableLiveData<Boolean>()
    val isPaused = MutableLiveData<Boolean>()
    val isLive = MutableLiveData<Boolean>()
    val isSeekable = MutableLiveData<Boolean>()
    val emptyState = MutableLiveData<Boolean>()
    val progress = MutableLiveData<Int>()
    val bufferProgress = MutableLiveData<Int>()
    val positionText = MutableLiveData<String?>()
    val durationText = MutableLiveData<String?>()

    /**
     * False from disableUpdates until seekToPercent; while false, the progress and buffer bars
     * ignore player updates.
     */
    private var updatesEnabled = true

    // ==============================================================================================================================================================================
    //
    //      Init
    //
    // ==============================================================================================================================================================================

    /** The screen this view model's player shows in. */
    fun attach(view: Any?) = setView(view)

    /**
     * Can be called again for a new controller: the default formatter arguments keep the ones
     * already set.
     */
    fun initialize(service: PlayerService?, playlist: List<PlayerService>? = null,
                   player: PlayerController,
                   liveTimeStringFormatter: TimeFormatter = this.liveTimeStringFormatter,
                   odTimeStringFormatter: TimeFormatter = this.odTimeStringFormatter) {
        this.currentService = service
        this.playlist = playlist?.toMutableList()
        // Detaches from the previous controller first, so its events stop reaching this object.
        this.player?.removeListener(this)
        this.player = player

        progressProvider = player.progressProvider
        this.liveTimeStringFormatter = liveTimeStringFormatter
        this.odTimeStringFormatter = odTimeStringFormatter

        player.addListener(this)
        // With a null service, the LiveData keeps its previous values.
        service?.let { syncState(it, player) }
    }

    private fun syncState(service: PlayerService, player: PlayerController) {
        // When the shown service is the one the player is on, the live player state is mirrored;
        // otherwise the service's saved position is shown.
        if(isCurrentService(service)) {
            setLive(player.currentSource?.isLive() ?: false)
            setSeekable(player.currentSource?.isSeekable() ?: false)
            updateTime(player.positionMs, player.durationMs)
            updatePlaybackState(player.playbackState)
            updateProgress(player.progress)
            updateBufferProgress(player.bufferProgress)
        } else {
            updateProgressFromService(service, player)
        }
    }

    private fun updateProgressFromService(service: PlayerService, player: PlayerController) {
        // An unknown duration becomes -1, which updateTime shows as "-" for the remaining time.
        val durationMs = service.duration ?: -1L
        val positionMs = player.positionFor(service)
        updateTime(positionMs, durationMs)
        // A negative position means nothing is saved and shows as 0. Example: 30000 of 120000 ms
        // -> 25. An unknown or zero duration gives NaN, and progress is then left
        // unchanged.
        val progressFloat = if(positionMs < 0) 0f else if(durationMs <= 0L) Float.NaN else (positionMs.toFloat()/durationMs.toFloat()) * 100f
        if(!progressFloat.isNaN()) updateProgress(progressFloat.roundToInt())
    }

    // Shows the wall-clock time of the live position, with no remaining time
    private fun updateClockTime(startTimeMs: Long, positionMs: Long) {
        // The local hour, minute and second of start plus position are copied into a UTC calendar
        // cleared to the epoch day, so timeInMillis is milliseconds since midnight. Example: local
        // 14:05:09 gives 50709000 ms, formatted as 14:05:09.
        val actualTime = Calendar.getInstance()
        actualTime.timeInMillis = startTimeMs + positionMs
        val clockTime = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
        clockTime.clear()
        clockTime.set(Calendar.HOUR_OF_DAY, actualTime[Calendar.HOUR_OF_DAY])
        clockTime.set(Calendar.MINUTE, actualTime[Calendar.MINUTE])
        clockTime.set(Calendar.SECOND, actualTime[Calendar.SECOND])
        positionText.postValue(liveTimeStringFormatter.format(clockTime.timeInMillis))
        durationText.postValue("-")
    }

    private fun updateTime(positionMs: Long, durationMs: Long) {
        positionText.postValue(odTimeStringFormatter.format(positionMs))
        // Remaining time is duration minus position, prefixed with "-". Example: position 30000
        // and duration 120000 give 90000 ms, shown as -01:30.
        durationText.postValue(if(durationMs < 0) "-" else "-" + odTimeStringFormatter.format((positionMs - durationMs)*-1))
    }

    private fun updatePlaybackState(state: PlayerEvent.PlaybackState?) {
        playbackState.postValue(state)
        isPlaying.postValue(state == PlayerEvent.PlaybackState.PLAYING)
        isPaused.postValue(state == PlayerEvent.PlaybackState.PAUSED)
        // Only PLAYING starts the clock, and PAUSED or STOPPED stop it; any other state, such as
        // BUFFERING, leaves it as it is.
        if(state == PlayerEvent.PlaybackState.PLAYING) {
            startProgressUpdates()
        } else if(state == PlayerEvent.PlaybackState.STOPPED) {
            stopProgressUpdates()
        } else if(state == PlayerEvent.PlaybackState.PAUSED) {
            stopProgressUpdates()
        }
    }

    private fun updateBufferProgress(progress: Int) {
        // Skipped while the user drags, so player ticks do not move the bar under the finger.
        if(!updatesEnabled) return
        bufferProgress.postValue(progress)
    }

    private fun updateProgress(progress: Int) {
        if(!updatesEnabled) return
        this.progress.postValue(progress)
    }

    override fun seekToPercent(percent: Int) {
        // Converts percent to milliseconds. Example: a duration of 200000 at 25 percent gives 2000
        // * 25 = 50000.
        val actualPosition = (((player?.durationMs ?: -1)/100f)*percent).toLong()
        player?.seekTo(actualPosition)
        // The chosen percent is posted directly, bypassing the updatesEnabled check, and then
        // updates resume.
        progress.postValue(percent)
        updatesEnabled = true
    }

    // ==============================================================================================================================================================================
    //
    //      Getters & setters
    //
    // ==============================================================================================================================================================================

    fun setLive(live: Boolean) {
        isLive.postValue(live)
    }

    fun setSeekable(seekable: Boolean) {
        isSeekable.postValue(seekable)
    }

    fun setCurrentService(currentService: PlayerService?) {
        this.currentService = currentService
        // Reads the position from the service's own controller, not from the bound player.
        currentService?.let { updateProgressFromService(it, it.player) }
    }

    // ==============================================================================================================================================================================
    //
    //      Controls
    //
    // ==============================================================================================================================================================================

    protected fun togglePlayPause() {
        // BUFFERING counts as playing. Live sources pause, while on-demand sources stop; any state
        // not listed does nothing.
        if(playbackState.value == PlayerEvent.PlaybackState.PLAYING || playbackState.value == PlayerEvent.PlaybackState.BUFFERING) {
            if(player?.currentSource?.isLive() == true) {
                player?.pause()
            } else {
                player?.stop()
            }
        } else if(playbackState.value == PlayerEvent.PlaybackState.STOPPED || playbackState.value == PlayerEvent.PlaybackState.PAUSED) {
            player?.play()
        }
    }

    open fun retryOrPlay() {
        // Retries when the shown service is not the current one or has failed: it clears the
        // failed flag, then replays the playlist from the service's index, or resets the service's
        // sources when there is no playlist. A service that is not in the playlist starts nothing.
        if(!isCurrentService(currentService) || currentService?.hasFailed() == true) {
            currentService?.setAllSourcesFailedSate(false)
            playlist?.let {
                val currentIndex = it.indexOf(currentService)
                if(currentIndex >= 0) player?.play(it, currentIndex)
            } ?: run {
                currentService?.resetSources()
            }
        } else {
            // A working current service just toggles between play and pause or stop.
            togglePlayPause()
        }
    }

    // ==============================================================================================================================================================================
    //
    //      Position listener
    //
    // ==============================================================================================================================================================================

    override fun updatePosition(startTimeMs: Long, positionMs: Long, durationMs: Long, bufferProgress: Int) {
        // IP sources with a known start time show wall-clock time; otherwise elapsed and remaining
        // time are shown.
        if(player?.currentSource?.type() == PlayerEventType.IP && startTimeMs != -1L) {
            // The clock path posts "-" as the duration text, since a live position has no end.
            updateClockTime(startTimeMs, positionMs)
        } else {
            updateTime(positionMs, durationMs)
        }
    }

    // ==============================================================================================================================================================================
    //
    //      Lifecycle
    //
    // ==============================================================================================================================================================================

    public override fun onCleared() {
        // Unregisters and stops the clock before dropping the controller, since both need the
        // controller reference.
        super.onCleared()
        player?.removeListener(this)
        stopProgressUpdates()
        player = null
        playlist?.clear()
    }

    // ==============================================================================================================================================================================
    //
    //      Player event listener
    //
    // ==============================================================================================================================================================================

    override fun playerEventReceived(evt: PlayerEvent) {
        // Only PLAYBACK, PROGRESS and COMPLETE events are handled; other kinds are ignored.
        if (evt.kind() == PlayerEvent.Kind.PLAYBACK) {
            if(isCurrentService(currentService)) {
                setLive(player?.currentSource?.isLive() ?: false)
                setSeekable(player?.currentSource?.isSeekable() ?: false)
                updatePlaybackState(evt.state())
            } else {
                // When another service holds the player, this screen is shown as stopped and not
                // live.
                setLive(false)
                updatePlaybackState(PlayerEvent.PlaybackState.STOPPED)
            }
        }
        else if (evt.kind() == PlayerEvent.Kind.PROGRESS) {
            if(isCurrentService(currentService)) {
                // Missing extras or keys are read as 0.
                updateProgress(evt.extras()?.getInt("progress", 0) ?: 0)
                updateBufferProgress(evt.extras()?.getInt("buffer_progress", 0) ?: 0)
            }
        } else if (evt.kind() == PlayerEvent.Kind.COMPLETE) {
            if(isCurrentService(currentService)) {
                // On completion, both bars are filled to 100, subject to updatesEnabled.
                updateProgress(100)
                updateBufferProgress(100)
            }
        }
    }

    // ==============================================================================================================================================================================
    //
    //      Progress ticker
    //
    // ==============================================================================================================================================================================

    private fun startProgressUpdates() {
        // The clock gets this object as its PositionListener and reports positions through
        // updatePosition.
        progressProvider?.start(this)
    }

    private fun stopProgressUpdates() {
        progressProvider?.stop(this)
    }

    // ==============================================================================================================================================================================
    //
    //      Utils
    //
    // ==============================================================================================================================================================================

    open fun isCurrentService(service: PlayerService?): Boolean {
        // A service is current when its own controller reports it as that controller's current
        // service; the bound player is not consulted.
        return service != null && service.player.currentService == service
    }

    /**
     * Paired with seekToPercent, which turns updates back on.
     */
    override fun disableUpdates() {
        updatesEnabled = false
    }

}
