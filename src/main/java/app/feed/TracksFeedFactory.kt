/*
 * Abstract factory whose create builds a BaseTracksFeed over containers of type T from a feed
 * config and a feed source.
 */
package app.feed

import com.renvolia.framework.feed.FeedConfig
import com.renvolia.framework.feed.FeedSource
import com.renvolia.framework.feed.Track
import com.renvolia.framework.feed.TrackContainer

/**
 * The abstract factory pattern
 */
abstract class TracksFeedFactory<T: TrackContainer<TT>, TT: Track> {

  abstract fun create(tracksFeedConfig: FeedConfig,
                      tracksFeedProvider: FeedSource): BaseTracksFeed<T>

}
