package player

object PlaybackUtils {
    /** Playing or about to play (buffering). */
    fun isPlaybackActive(state: PlayerEvent.PlaybackState?): Boolean =
        state == PlayerEvent.PlaybackState.PLAYING || state == PlayerEvent.PlaybackState.BUFFERING
}
