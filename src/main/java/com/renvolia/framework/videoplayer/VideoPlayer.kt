package com.renvolia.framework.videoplayer

/**
 * A video player a view model drives: it is given the items to play and the one to start with.
 */
interface VideoPlayer {
    fun setPlaylist(items: List<Any>, index: Int)

    /** Readies the items, starting at index, without playing. */
    fun prepare(items: List<Any>, index: Int) = setPlaylist(items, index)

    /** Readies the items and plays from index. */
    fun play(items: List<Any>, index: Int)
}
