package app.fullscreen

/** A screen whose player can be full screen. */
interface FullScreenListener {
    val isFullScreen: Boolean
}
