package youtubeplayer

interface FullScreenListener {
    fun onVideoStarted() = onFullScreenRequested()
    fun onFullScreenChanged(fullScreen: Boolean) = onFullScreenStateChanged(fullScreen)
    fun onVideoStopped() = onFullScreenClosed()
    fun onVideoEnded() = onPlayerClosed()

    // The same, under the names the YouTube detail screen (TelteTiaFragmentVM) overrides.
    fun onFullScreenRequested() {}
    fun onFullScreenStateChanged(isFullScreen: Boolean) {}
    fun onFullScreenClosed() {}
    fun onPlayerClosed() {}
}
