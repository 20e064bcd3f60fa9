package com.renvolia.framework.videoplayer

/**
 * A video player a view model drives: it is given the items to play and the one to start with.
 */
interface VideoPlayer {
    fun setPlaylist(items: List<Any>, index: Int)
}
