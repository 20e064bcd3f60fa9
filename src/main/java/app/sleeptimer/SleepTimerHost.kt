/*
 * Implemented by a parent fragment or activity to give the sleep timer an optional playback
 * target.
 */
package app.sleeptimer

import app.share.Navigator

interface SleepTimerHost {
    val playbackTarget: Navigator?
}
