/*
 * A now-playing entry filled by Gson. It exposes TrackType's fields under extra names and gives
 * the Track interface its start and end times as epoch milliseconds, parsed again on every read.
 */
package com.renvolia.templateapp.core.tracks

import com.renvolia.framework.feed.Track
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * One entry of the now-playing feed. Times are ISO 8601 instants. Parsed by Gson.
 */
open class NowPlaying : TrackType(), Track {
    var startTime: String? = null
    var endTime: String? = null

    val trackTitle: String? get() = title
    val trackArtist: String? get() = artist
    val trackImageUrl: String? get() = imageUrl
    val trackType: String? get() = type
    val theTitle: String? get() = title
    val theDescription: String? get() = artist

    override val startTimeMs: Long get() = parse(startTime)
    override val endTimeMs: Long get() = parse(endTime)

    override fun toString(): String = "$artist - $title ($startTime)"

    /**
     * Only the exact pattern with a literal Z parses, read as UTC; fractional seconds, an offset
     * or a null give 0L. A new formatter is built on each call, so no SimpleDateFormat instance is
     * shared.
     */
    private fun parse(time: String?): Long = time?.let {
        try {
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply {
                timeZone = TimeZone.getTimeZone("UTC")
            }.parse(it)?.time
        } catch (e: java.text.ParseException) {
            null
        }
    } ?: 0L
}
