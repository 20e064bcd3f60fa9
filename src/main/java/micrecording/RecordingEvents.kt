package micrecording

import androidx.lifecycle.MutableLiveData

/** Whether a recorded message is ready to send, shared by every screen. */
object RecordingEvents {
    val recordingAvailable = MutableLiveData<Boolean>()
}
