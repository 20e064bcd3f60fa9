/*
 * Keeps at most one recording at a time in object state. start first stops any recording in
 * progress, then sets up a MediaRecorder, and stores it with its request and start time only once
 * it has started. stop clears that state before releasing the recorder, so a second stop does
 * nothing. A main-thread handler reposts the progress task every second until stop removes it, and
 * listeners hear started, progress, stopped or failed events.
 */
package recorder

import android.media.MediaRecorder
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.core.os.bundleOf
import app.content.AppContentManager
import com.renvolia.templateapp.core.od.ODItem
import logging.Logger
import player.MediaItem
import player.PlayerEventType
import player.PlaylistSource
import recording.Recorder
import recording.RecorderEvent
import recording.RecorderListener
import recording.RecordingRequest
import recording.RecordingResult
import java.io.File
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The device microphone through MediaRecorder: records a request into the app's files (3GP), reports
 * progress every second as a percentage of the request's maximum duration, and stops by itself at
 * that duration. The finished file becomes the request item's on-demand source, so it plays back.
 */
object MicrophoneRecorder : Recorder {

    private const val PROGRESS_INTERVAL_MS = 1000L

    /**
     * Copy-on-write, so listeners can add or remove themselves while an event is being delivered.
     */
    private val listeners = CopyOnWriteArrayList<RecorderListener>()
    private val handler = Handler(Looper.getMainLooper())
    private var mediaRecorder: MediaRecorder? = null
    private var request: RecordingRequest? = null
    private var startedAtMs = 0L

    override fun addListener(listener: RecorderListener) {
        if (!listeners.contains(listener)) listeners.add(listener)
    }

    override fun removeListener(listener: RecorderListener) {
        listeners.remove(listener)
    }

    override fun start(request: RecordingRequest) {
        stop()
        // Without a context no recorder is made and a failed event with no result goes out.
        val context = AppContentManager.context ?: return notify(RecorderEvent.Type.RECORDING_FAILED, null)
        val file = File(context.filesDir, request.filename)
        val recorder = MediaRecorder()
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC)
            recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP)
            recorder.setAudioEncoder(request.audioEncoder)
            recorder.setOutputFile(file.absolutePath)
            recorder.setMaxDuration(request.maxDuration.toInt())
            // Reaching the maximum duration finishes the recording exactly as a call to stop
            // would.
            recorder.setOnInfoListener { _, what, _ ->
                if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) stop()
            }
            recorder.prepare()
            recorder.start()
        } catch (e: Exception) {
            Logger.logException(this, e, "Could not start recording")
            // The recorder was never stored, so it is released here.
            recorder.release()
            return notify(RecorderEvent.Type.RECORDING_FAILED, null)
        }
        mediaRecorder = recorder
        this.request = request
        startedAtMs = System.currentTimeMillis()
        // The item gets its file uri before the started event; stop later builds the item's source
        // from this uri.
        request.request.uri = Uri.fromFile(file)
        notify(RecorderEvent.Type.RECORDING_STARTED, RecordingResult(request.request, 0L))
        // The first progress event comes one interval after starting, not at once.
        handler.postDelayed(progress, PROGRESS_INTERVAL_MS)
    }

    override fun stop() {
        // With nothing recording this returns without sending any event.
        val recorder = mediaRecorder ?: return
        val request = request ?: return
        handler.removeCallbacks(progress)
        // State is cleared before recorder.stop, so a stop reached again while this one runs
        // returns early.
        mediaRecorder = null
        this.request = null
        // Wall-clock time since start, not read from the file.
        val durationMs = System.currentTimeMillis() - startedAtMs
        val stopped = try {
            recorder.stop()
            true
        } catch (e: RuntimeException) {
            // stop() throws when nothing was recorded
            Logger.logException(this, e, "Could not stop recording")
            false
        } finally {
            recorder.release()
        }
        // On a failed stop the item keeps its uri but its sources are left unchanged.
        if (!stopped) return notify(RecorderEvent.Type.RECORDING_FAILED, null)
        val item = request.request
        // Earlier sources are dropped, so the item plays only the recording.
        item.sources.clear()
        item.addSource(FileSource(ODItem.ODStream(item.uri.toString(), "audio/3gpp", false)))
        notify(RecorderEvent.Type.RECORDING_STOPPED, RecordingResult(item, durationMs))
    }

    private val progress = object : Runnable {
        override fun run() {
            val request = request ?: return
            val elapsed = System.currentTimeMillis() - startedAtMs
            // Example: 15000 ms elapsed of a 60000 ms maximum gives 25; the value is capped at
            // 100.
            val percent = (elapsed.toFloat() / request.maxDuration * 100f).coerceAtMost(100f)
            notify(RecorderEvent.Type.RECORDING_PROGRESS, RecordingResult(request.request, elapsed), bundleOf("progress" to percent))
            // Reposts itself; only stop's removeCallbacks ends the loop.
            handler.postDelayed(this, PROGRESS_INTERVAL_MS)
        }
    }

    private fun notify(type: RecorderEvent.Type, result: RecordingResult?, extras: android.os.Bundle? = null) {
        val event = RecorderEvent(type, result, extras)
        listeners.forEach { it.onRecorderEvent(event) }
    }

    /** The recorded file as an on-demand source. */
    private class FileSource(private val stream: MediaItem) : PlaylistSource {
        /**
         * IP_OD makes the source seekable and not live.
         */
        override val type = PlayerEventType.IP_OD
        override var failed = false
        /**
         * No LQ stream, so the player tries only this file.
         */
        override fun hqStream(): MediaItem = stream
    }
}
