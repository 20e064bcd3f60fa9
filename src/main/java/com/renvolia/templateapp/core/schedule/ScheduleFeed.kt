package com.renvolia.templateapp.core.schedule

import com.renvolia.framework.feed.FeedConfig
import com.renvolia.framework.feed.JsonFeed

/**
 * A station's schedule feed: a JSON document {"episodes": [...]}.
 */
class ScheduleFeed(feedConfig: FeedConfig) : JsonFeed<ScheduleResponse>(feedConfig, ScheduleResponse::class.java)

/**
 * The schedule feed's episodes, grouped by day of the year and, for those with a catch-up, by
 * series.
 */
class ScheduleResponse {
    var episodes: List<Episode>? = null

    /** Past episodes that can be played again. */
    val catchup: List<Episode>
        get() = episodes?.filter { it.catchupUrl != null && it.isInPast() } ?: emptyList()

    val dayToEpisodesMap: Map<Int, List<Episode>>
        get() = episodes?.groupBy { it.dayOfTheYear } ?: emptyMap()

    val seriesToCatchupMap: Map<String, List<Episode>>
        get() = catchup.filter { it.seriesId != null }.groupBy { it.seriesId!! }
}
