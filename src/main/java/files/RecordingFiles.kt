package files

import recording.RecordingResult
import java.io.File

/** The files microphone recordings are written to. */
object RecordingFiles {
    /** Deletes the recording's file; false when it has none or it could not be deleted. */
    fun delete(result: RecordingResult): Boolean {
        val path = result.file.uri?.path ?: return false
        return File(path).delete()
    }
}
