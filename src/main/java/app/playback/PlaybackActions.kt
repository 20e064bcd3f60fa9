package app.playback

/**
 * What a host does to tell about playback: shows what plays, with its artwork.
 */
interface PlaybackActions {
    fun showPlaybackInfo(name: String?, artist: String?, artwork: String?, isOnNow: Boolean)
}
