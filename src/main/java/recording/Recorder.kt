package recording

/** Records audio for a request and tells its listeners how it goes. */
interface Recorder {
    fun addListener(listener: RecorderListener)
    fun removeListener(listener: RecorderListener)
    fun start(request: RecordingRequest)
    fun stop()
}

interface RecorderListener {
    fun onRecorderEvent(evt: RecorderEvent)
}

/** What happened to a recording; progress events carry "progress" (percent of the maximum duration) in extras. */
class RecorderEvent(val type: Type, val result: RecordingResult?, val extras: android.os.Bundle? = null) {
    enum class Type { RECORDING_STARTED, RECORDING_PROGRESS, RECORDING_STOPPED, RECORDING_FAILED }
}

/** A recording: the item that holds its file, and how long it is. */
class RecordingResult(val file: micrecording.RecordingItem, val durationMs: Long)
