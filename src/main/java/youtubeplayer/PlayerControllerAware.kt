package youtubeplayer

/**
 * Told when a player view's controller exists and when its player is ready to load a video.
 */
interface PlayerControllerAware {
    fun onPlayerControllerReady(controller: PlayerController) = setPlayerController(controller)

    fun onLoadYouTubeVideo(autoPlay: Boolean) = onPlayRequested(autoPlay)

    // The same, under the names the YouTube detail screen (TelteTiaFragmentVM) overrides.
    fun setPlayerController(controller: PlayerController) {}
    fun onPlayRequested(autoPlay: Boolean) {}
}
