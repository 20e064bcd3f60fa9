package youtubeplayer

/**
 * The player's state changes, as the player view reports them.
 */
interface PlaybackEventListener {
    fun onVideoPlaying()
    fun onVideoPaused()
    fun onVideoEnded()
    fun onVideoBuffering(buffering: Boolean)
}
