package com.renvolia.templateapp.core.tracks

import com.google.gson.annotations.SerializedName as ApiField
import com.renvolia.framework.feed.TrackContainer

/**
 * Raw model for the data returned from the tracks feed
 */
class TracksResponse : TrackContainer<NowPlaying> {
    /**
     * Reads the list from either key spelling in the feed data.
     */
    @ApiField(value = "nowplaying", alternate = ["nowPlaying"])
    var nowPlaying: List<NowPlaying>? = null

    /**
     * Null when the feed carried neither key.
     */
    override fun getTracks(): List<NowPlaying>? {
        return nowPlaying
    }
}
