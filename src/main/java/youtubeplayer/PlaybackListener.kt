package youtubeplayer

/**
 * A playback listener that only cares whether the video plays: playing starts it, a pause or the
 * end stops it.
 */
interface PlaybackListener : PlaybackEventListener {
    fun onPlayingChanged(isPlaying: Boolean) = onPlaybackChanged(isPlaying)
    fun onPlaybackChanged(isPlaying: Boolean) {}

    override fun onVideoPlaying() = onPlayingChanged(true)
    override fun onVideoPaused() = onPlayingChanged(false)
    override fun onVideoEnded() = onPlayingChanged(false)
    override fun onVideoBuffering(buffering: Boolean) {}
}
