/*
 * Drives a record-then-play-back screen by listening to a Recorder and a PlayerController and
 * turning their events into LiveData for state, recording progress, playback progress and whether
 * a recording exists. init attaches both listeners and hands the player to playbackHelper, and
 * onCleared detaches them again. When recording stops, the recorded file becomes playbackHelper's
 * current service. While that service plays, a coroutine ticker advances playbackPositionMs, so a
 * pause resumes from the same point and a completion restarts from zero.
 */
package microphone

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import app.core.viewmodel.BaseViewModel
import files.RecordingFiles
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.ticker
import kotlinx.coroutines.launch
import logging.Logger
import app.player.ui.PlayerViewModel
import player.PlayerController
import player.PlayerEvent
import player.PlayerEventListener
import recording.Recorder
import recording.RecorderEvent
import recording.RecorderListener
import recording.RecordingRequest
import recording.RecordingResult

@Suppress("DEPRECATION")
class MicrophoneRecorderViewModel :
        BaseViewModel<MicrophoneRecorderViewModel.Navigator>(),
        RecorderListener,
        PlayerEventListener {

    enum class RecordingState {
        INIT,
        RECORDING,
        PLAYBACK
    }

    interface Navigator : ViewCallbacks<MicrophoneRecorderViewModel> {
        fun getRecordingRequest(): RecordingRequest?
        fun onRecorderAttached(vm: MicrophoneRecorderViewModel) {
        }
    }

    private var recorder: Recorder? = null

    private var recordingResult: RecordingResult? = null

    private var player: PlayerController? = null
    /**
     * This is the ticker channel of the running playback timer, or null when no timer runs;
     * cancelling it ends the collecting loop.
     */
    private var playbackJob: ReceiveChannel<Unit>? = null
    private var progressIntervalMs: Long = 1000L
    private var playbackPositionMs: Long = 0L
    val playbackHelper = PlayerViewModel()
    val recordingProgress = MutableLiveData<Float>()
    val playbackProgress = MutableLiveData<Float>()
    val hasRecording = MutableLiveData<Boolean>()
    val state = MutableLiveData<RecordingState>()

    val recordingUri: Uri?
        get() {
            return recordingResult?.file?.uri
        }

    // Advances the playback position on every tick and publishes it as a percentage of the duration
    private fun startPlaybackTimer(startPositionMs: Long, durationMs: Long, resolutionMs: Long) {
        // A start at or past the end launches no ticker.
        if (startPositionMs >= durationMs) return
        val ticker = ticker(resolutionMs, resolutionMs)
        var position = startPositionMs
        this.playbackJob = ticker
        CoroutineScope(Dispatchers.Main).launch {
            for (tick in ticker) {
                position += resolutionMs
                playbackPositionMs = position
                // This gives a percentage. For example, 100 ms ticks over a 2500 ms recording give
                // 20 after the fifth tick and reach 100 at the 25th tick, where the timer stops.
                playbackProgress.value = position.toFloat() / durationMs * 100f
                if (position >= durationMs) {
                    stopPlaybackTimer()
                }
            }
        }
    }

    private fun stopPlaybackTimer() {
        playbackJob?.cancel()
        playbackJob = null
    }

    fun init(recorder: Recorder, player: PlayerController?) {
        this.recorder = recorder
        this.player = player
        player?.addListener(this@MicrophoneRecorderViewModel)
        // Falls back to 1000 ms when there is no player or no poll interval.
        progressIntervalMs = player?.progressProvider?.getPollIntervalMs() ?: 1000L

        recorder.addListener(this)

        player?.apply {
            playbackHelper.initialize(null, player = this)
        }

        state.value = RecordingState.INIT
        viewCallbacks?.onRecorderAttached(this@MicrophoneRecorderViewModel)
    }

    fun pause() {
        player?.pause()
        viewCallbacks?.getRecordingRequest()?.let { request ->
            recorder?.start(request)
        }
    }

    fun stopRecording() {
        // A stop is only sent to the recorder while the published state is RECORDING.
        if (state.value == RecordingState.RECORDING) {
            recorder?.stop()
        }
    }

    override fun onCleared() {
        super.onCleared()
        stopPlaybackTimer()
        player?.removeListener(this)
        player = null
        recorder?.removeListener(this)
        recorder = null
        playbackHelper.onCleared()
    }

    override fun onRecorderEvent(evt: RecorderEvent) {
        // This is replaced on every event type, so recordingUri and deleteRecording follow the
        // latest result.
        recordingResult = evt.result

        when (evt.type) {
            RecorderEvent.Type.RECORDING_STARTED -> {
                // A new recording resets playback position and progress and clears the helper's
                // service, so no earlier file stays selected.
                playbackPositionMs = 0L
                playbackProgress.value = 0f
                playbackHelper.setCurrentService(null)
                state.value = RecordingState.RECORDING
                hasRecording.value = false
            }
            RecorderEvent.Type.RECORDING_PROGRESS -> {
                // Events without extras leave recordingProgress unchanged.
                val progress = evt.extras?.getFloat("progress", 0f)
                if (progress != null) {
                    recordingProgress.value = progress
                }
            }
            RecorderEvent.Type.RECORDING_STOPPED -> {
                playbackHelper.setCurrentService(recordingResult?.file)
                hasRecording.value = true
            }
            RecorderEvent.Type.RECORDING_FAILED -> {
                recordingProgress.value = 0f
            }
            else -> {
            }
        }
    }

    override fun playerEventReceived(evt: PlayerEvent) {
        if (evt.getKind() === PlayerEvent.Kind.PLAYBACK) {
            // Stopping or pausing only halts the timer. playbackPositionMs keeps its value, so the
            // next PLAYING restarts the ticker from there.
            if (evt.getState() === PlayerEvent.PlaybackState.STOPPED || evt.getState() === PlayerEvent.PlaybackState.PAUSED) {
                if (playbackHelper.isCurrentService(playbackHelper.currentService)) {
                    stopPlaybackTimer()
                }
            } else if (evt.getState() === PlayerEvent.PlaybackState.PLAYING) {
                if (playbackHelper.isCurrentService(playbackHelper.currentService)) {
                    // Without a result the duration falls back to 1 ms, and ticks are fixed at 100
                    // ms here rather than progressIntervalMs.
                    val dur = recordingResult?.durationMs ?: 1L
                    startPlaybackTimer(playbackPositionMs, dur, 100L)
                    state.value = RecordingState.PLAYBACK
                }
            }
        } else if (evt.getKind() === PlayerEvent.Kind.COMPLETE) {
            if (playbackHelper.isCurrentService(playbackHelper.currentService)) {
                stopPlaybackTimer()
                // After completion, the next play counts progress from the start again.
                playbackPositionMs = 0L
            }
        }
    }

    fun deleteRecording(): Boolean {
        // With no recording result nothing is deleted, false is returned and the log line is
        // written.
        val ok = recordingResult?.let { RecordingFiles.delete(it) } ?: false
        if (ok) {
            recordingProgress.value = 0f
            hasRecording.value = false
        } else {
            Logger.log(this, "File could not be deleted")
        }
        return ok
    }

    fun resetPlaybackHelper() {
        playbackHelper.retryOrPlay()
    }

}
