package app.content

import com.renvolia.framework.feed.FeedController

/**
 * A station's content feeds: those loaded at startup (first) and those deferred (second).
 */
class StartupFeeds(
    val contentFeeds: ArrayList<FeedController<*>>,
    val deferredFeeds: ArrayList<FeedController<*>>
) {
    val first: ArrayList<FeedController<*>> get() = contentFeeds
    val second: ArrayList<FeedController<*>> get() = deferredFeeds
}
