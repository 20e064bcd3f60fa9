package app.feed

import com.renvolia.framework.feed.FeedController
import com.renvolia.framework.feed.CachePolicy
import com.renvolia.framework.feed.FeedConfig
import com.renvolia.framework.feed.Track
import com.renvolia.framework.feed.TrackContainer

/**
 * apply runs these calls on the caller's FeedConfig object itself, before FeedController receives
 * it.
 */
abstract class BaseTracksFeed<DataType: TrackContainer<out Track>>(
  override var feedConfig: FeedConfig
) : FeedController<DataType>(feedConfig.apply {
    // Track feeds are always fetched from the network and never cached
    maxCacheAge = -1L
    cachePolicy = CachePolicy.NETWORK_ONLY
})
