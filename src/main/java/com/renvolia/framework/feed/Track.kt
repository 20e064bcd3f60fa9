package com.renvolia.framework.feed

/**
 * A timed entry of a tracks feed.
 */
interface Track {
    val title: String?
    val artist: String?
    val startTimeMs: Long
    val endTimeMs: Long
}

/**
 * A parsed tracks feed: the tracks it holds.
 */
interface TrackContainer<T : Track> {
    fun getTracks(): List<T>?
}
