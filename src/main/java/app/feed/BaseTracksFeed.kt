package app.feed

import com.renvolia.framework.feed.FeedController
import feedcore.CachePolicy
import feedcore.FeedConfig
import feedcore.FeedData
import feedcore.FeedItem

/**
 * apply runs these calls on the caller's FeedConfig object itself, before FeedController receives
 * it.
 */
abstract class BaseTracksFeed<DataType: FeedData<out FeedItem>>(
  override var feedConfig: FeedConfig
) : FeedController<DataType>(feedConfig.apply {
    // Track feeds are always fetched from the network and never cached
    gotMaxCacheAge(-1L)
    getCachedResponse(CachePolicy.NETWORK_ONLY)
})
