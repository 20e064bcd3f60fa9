package recording

import micrecording.RecordingItem
import permissions.PermissionStrings

/**
 * What to record: the file name (in the app's files), the MediaRecorder audio encoder, the item the
 * recording becomes, the microphone permission texts, the longest recording in ms, and whether to
 * start at once.
 */
class RecordingRequest(
    val filename: String,
    val audioEncoder: Int,
    val request: RecordingItem,
    val permissionStrings: PermissionStrings,
    val maxDuration: Long,
    val autoStart: Boolean
)
