package youtubeplayer

interface FullScreenListener {
    fun onVideoStarted()
    fun onFullScreenChanged(fullScreen: Boolean)
    fun onVideoStopped()
    fun onVideoEnded()
}
