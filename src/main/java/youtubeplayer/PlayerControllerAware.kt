package youtubeplayer

/**
 * Told when a player view's controller exists and when its player is ready to load a video.
 */
interface PlayerControllerAware {
    fun onPlayerControllerReady(controller: PlayerController)

    fun onLoadYouTubeVideo(autoPlay: Boolean)
}
