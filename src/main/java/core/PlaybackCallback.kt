package core

import android.content.Context

/** Told of the car service's context once it runs (util.CallbackRegistry hands it on). */
interface PlaybackCallback {
    fun onContextAvailable(context: Context)
}

/** Whoever holds the playback callbacks; the manager keeps it weakly. */
interface PlaybackCallbackHolder
