package youtubeplayer

/**
 * Commands a YouTube player view takes from the screen that shows it.
 */
interface PlayerController {
    val positionMs: Long

    fun initPlayer()

    /**
     * Loads the video without starting it.
     */
    fun cueVideo(id: String, title: String?)
    fun load(id: String, title: String?) = cueVideo(id, title)
    fun play()

    fun pause()

    fun setFullScreen(value: Boolean)

    /**
     * The iframe player shows its own controls (controls(1)); a controller may bring them up.
     */
    fun showControls() {}

    fun dispose()
}
