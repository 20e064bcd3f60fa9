/*
 * Starts a set of feed controllers in the caller's scope and merges their items into one
 * FeedResults. Each controller's handlerResult is recorded up front, keyed by the controller, and
 * a null entry is kept as a null key with a null value.
 */
package com.renvolia.framework.feed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BroadcastChannel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch

suspend fun CoroutineScope.startFeedsAsync(
    feeds: List<FeedController<*>?>
): FeedResults {
    val handlerResults = HashMap<FeedController<out Any>?, Any?>()
    val results = FeedResults(BroadcastChannel(1), handlerResults)

    feeds.forEach {
        handlerResults[it] = it?.handlerResult
        // Each launch is a child coroutine, so results is returned before any item arrives, and a
        // null controller's coroutine does nothing.
        launch {
            it?.startFeedAsync(this)?.openSubscription()?.consumeEach { feedItem ->
                results.add(feedItem)
            }
        }
    }
    return results
}
