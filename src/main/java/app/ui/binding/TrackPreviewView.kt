/*
 * Null-tolerant setters for TrackPreviewView. A null playback state maps to UNKNOWN, while a null
 * color, a null hex or null strings leave the view unchanged.
 */
package app.ui.binding

import app.framework.extensions.parseColorInt as parseColor
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.view.view.TrackPreviewView
import player.PlayerEvent

fun TrackPreviewView.setPlaybackState(playbackState: PlayerEvent.PlaybackState?) {
    setPlaybackState(playbackState ?: PlayerEvent.PlaybackState.UNKNOWN)
}

fun TrackPreviewView.setProgress(prog: Int) {
    setProgress(prog)
}

fun TrackPreviewView.setProgressColor(color: Int?) {
    if (color == null) return
    setProgressColor(color)
}

fun TrackPreviewView.setProgressColorHex(hex: String?) {
    // Routes through the Int? overload, so a null hex is ignored.
    setProgressColor(hex?.parseColor())
}

fun TrackPreviewView.setStrings(strings: Languages.Language.Strings?) {
    if (strings == null) return
    setStrings(strings)
}
