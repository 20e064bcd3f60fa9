package ondemand

/**
 * The id of a station's feature feed, as the tracking and placeholder urls carry it.
 */
class OnDemandUrlBuilder(
    private val stationId: String,
    private val featureId: String,
    private val feedId: String
) {
    fun build(): String = "$stationId/$featureId/$feedId"
}
