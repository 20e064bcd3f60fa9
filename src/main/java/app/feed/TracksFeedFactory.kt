package app.feed

import feedcore.FeedConfig
import feedcore.FeedItem
import feedcore.FeedData
import feedcore.FeedProvider

/**
 * The abstract factory pattern
 */
abstract class TracksFeedFactory<T: FeedData<TT>, TT: FeedItem> {

  /**
   * Each subclass decides which BaseTracksFeed to build from the given config and provider.
   */
  abstract fun create(tracksFeedConfig: FeedConfig,
                      tracksFeedProvider: FeedProvider<*>): BaseTracksFeed<T>

}
