package ondemand

import app.download.DownloadManager
import com.renvolia.templateapp.core.od.ODFeedRepo
import images.BundledDrawableBuilder

/**
 * Names of a feed's content within a station's feature: its id as the tracking and placeholder
 * urls carry it, its bundled placeholder image, and how many of its episodes are saved.
 */
class OnDemandUrlBuilder(private val stationId: String, private val featureId: String, private val feedId: String) {
    fun build(): String = "$stationId/$featureId/$feedId"

    /**
     * The feed's placeholder image bundled with the app (drawable feed_<station>_<feature>_<feed>),
     * or null when there is none.
     */
    fun placeholder(): Int? = object : BundledDrawableBuilder("feed_${stationId}_${featureId}_$feedId") {}.build()

    /** How many of the feed's episodes are downloaded, null before the feed has loaded. */
    fun countList(): Int? = ODFeedRepo.getODItemsForId(featureId, feedId)?.count { DownloadManager.isDownloaded(it) }
}
