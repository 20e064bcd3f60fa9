package ondemand

import images.BundledDrawableBuilder

/**
 * Names of a feed's content within a station's feature.
 */
class OnDemandUrlBuilder(private val stationId: String, private val featureId: String, private val feedId: String) {
    /** The feed's id as the tracking urls carry it. */
    fun build(): String = "$stationId/$featureId/$feedId"

    /**
     * The feed's placeholder image bundled with the app (drawable feed_<station>_<feature>_<feed>),
     * or null when there is none.
     */
    fun placeholder(): Int? = object : BundledDrawableBuilder("feed_${stationId}_${featureId}_$feedId") {}.build()
}
