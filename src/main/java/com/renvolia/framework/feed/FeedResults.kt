package com.renvolia.framework.feed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.BroadcastChannel

/**
 * The results of a batch of feeds started together by [startFeedsAsync]: each feed's result is
 * sent on [feedsChannel] and to the [onResult] listeners as it arrives.
 */
class FeedResults(
    private val channel: BroadcastChannel<FeedItem<*>>,
    private val handlerResults: HashMap<FeedController<out Any>?, Any?>
) {
    private val received = mutableListOf<FeedItem<*>>()
    private val listeners = mutableListOf<() -> Unit>()

    suspend fun add(item: FeedItem<*>) {
        val current = synchronized(this) { received.add(item); listeners.toList() }
        current.forEach { it() }
        if (!channel.isClosedForSend) channel.send(item)
    }

    fun feedsChannel(): BroadcastChannel<FeedItem<*>> = channel

    /** True once every feed of the batch has given a result. */
    fun isFinished(): Boolean = synchronized(this) { received.size >= handlerResults.keys.count { it != null } }

    /** True once every feed of the batch has loaded successfully. */
    fun isSuccessful(): Boolean = isFinished() && synchronized(this) { received.all { it.success == true } }

    fun isAllLoaded(): Boolean = isSuccessful()

    fun allLoaded(): Boolean = isSuccessful()

    /** Calls [listener] after each result; at once too if results have already arrived. */
    fun onResult(listener: () -> Unit) {
        if (synchronized(this) { listeners.add(listener); received.isNotEmpty() }) listener()
    }

    /** Stops telling listeners and subscribers about further results. */
    fun dispose() {
        synchronized(this) { listeners.clear() }
        channel.close()
    }

    fun cancelFeeds() = dispose()
}

typealias FeedJob = FeedResults

suspend fun startFeedsAsync(coroutineScope: CoroutineScope, feeds: List<FeedController<*>?>): FeedResults =
    coroutineScope.startFeedsAsync(feeds)
