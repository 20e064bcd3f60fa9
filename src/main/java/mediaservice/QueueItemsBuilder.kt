package mediaservice

import android.support.v4.media.MediaMetadataCompat
import android.support.v4.media.session.MediaSessionCompat

/** The car's queue from the items' metadata, one queue item each, numbered in order. */
object QueueItemsBuilder {
    fun build(items: List<MediaMetadataCompat>): List<MediaSessionCompat.QueueItem> =
        items.mapIndexed { index, metadata -> MediaSessionCompat.QueueItem(metadata.description, index.toLong()) }

    /** The queue the car plays from (its id names the browse branch it came from) and its items. */
    class NowPlayingQueue(val queueId: String?, val items: List<MediaSessionCompat.QueueItem>)
}
