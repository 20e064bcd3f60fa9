package app.teltetia

import app.share.Navigator

/**
 * Implemented by the context the video detail fragment attaches to: it shows or hides its own
 * controls around the player and supplies the playback target.
 */
interface TelteTiaHost {
    val playbackTarget: Navigator?
    fun hideControls()
    fun showControls()
    fun setPlaybackState(isPlaying: Boolean)
}
