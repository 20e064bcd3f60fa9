package com.renvolia.framework.feed

import httpclient.OkHttpHolder
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.BroadcastChannel
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.produce
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger

/**
 * The outcome of one load of a feed: the parsed data on success, the error otherwise.
 */
open class FeedItem<T> {
    var success: Boolean? = null
    var data: T? = null
    var error: Throwable? = null
    var responseCode: Int = 0
    var serverTime: Long? = null
    var fromCache: Boolean = false

    val isSuccess: Boolean? get() = success

    /** The data of list feeds. */
    var items: T?
        get() = data
        set(value) {
            data = value
        }

    /** The data of tracks feeds. */
    val result: T? get() = data
}

/**
 * One load started by [FeedController.startFeedAsync]: a subscription gets its one result and
 * then closes.
 */
class FeedRun<T>(private val result: Deferred<FeedItem<T>>) {
    fun openSubscription(): ReceiveChannel<FeedItem<T>> = GlobalScope.produce(Dispatchers.Unconfined, 1) {
        send(result.await())
    }
}

/**
 * A feed: loads its data through its [FeedConfig]'s source under the config's cache policy,
 * parses it with [onParseData] and sends each result to every subscriber.
 */
abstract class FeedController<T : Any>(open var feedConfig: FeedConfig) {

    private val results = BroadcastChannel<FeedItem<T>>(Channel.CONFLATED)
    private var job: Job? = null

    /** The result of the latest load; empty before the first. */
    var handlerResult: FeedItem<T> = FeedItem()
        private set

    /** The feed's name, for logs. */
    val feedName: String get() = feedConfig.name

    /** Fills handlerResult from the fetched data; throws when the data cannot be read. */
    abstract fun onParseData(providerResult: ProviderResult, handlerResult: FeedItem<T>): FeedItem<T>

    /** The latest result (when there is one), then every later one, until [stopFeed]. */
    fun openSubscription(): ReceiveChannel<FeedItem<T>> = results.openSubscription()

    fun startFeedAsync(scope: CoroutineScope): FeedRun<T> {
        val run = scope.async { loadItem() }
        job = run
        return FeedRun(run)
    }

    /** Loads in the background; with refresh false, a feed that has loaded before is left alone. */
    fun start(refresh: Boolean) {
        if (!refresh && handlerResult.success == true) return
        job = CoroutineScope(Dispatchers.Main).launch { loadItem() }
    }

    /** Loads once and gives the data, or null when the load failed. */
    suspend fun load(): T? = loadItem().let { if (it.success == true) it.data else null }

    fun stopFeed() {
        job?.cancel()
        results.close()
    }

    private suspend fun loadItem(): FeedItem<T> {
        val config = feedConfig
        val source = config.feedSource
        val item = withContext(Dispatchers.IO) {
            if (config.cachePolicy == CachePolicy.DISK_THEN_NETWORK) {
                source.cached(config.maxCacheAge)?.let { cached ->
                    parse(cached).takeIf { it.success == true }?.let { results.trySend(it) }
                }
            }
            try {
                val fetched = source.fetch()
                parse(fetched).also {
                    if (it.success == true && config.cachePolicy != CachePolicy.NETWORK_ONLY) source.store(fetched)
                }
            } catch (e: Exception) {
                Logger.warn(this@FeedController, "${config.name}: ${e.message}")
                fallback(config, source) ?: FeedItem<T>().apply {
                    success = false
                    error = e
                    responseCode = (e as? HttpException)?.code ?: 0
                }
            }
        }
        handlerResult = item
        results.trySend(item)
        return item
    }

    /** The disk copy, then the bundled copy, for a failed network load. */
    private fun fallback(config: FeedConfig, source: FeedSource): FeedItem<T>? {
        if (config.cachePolicy == CachePolicy.NETWORK_ONLY) return null
        val cached = source.cached() ?: bundled(config.bundledResource) ?: return null
        return parse(cached).takeIf { it.success == true }
    }

    private fun bundled(name: String?): ProviderResult? {
        val context = OkHttpHolder.context ?: return null
        val id = name?.let { context.resources.getIdentifier(it, "raw", context.packageName) } ?: 0
        if (id == 0) return null
        return ProviderResult(context.resources.openRawResource(id).use { it.readBytes() }, 200, null, true)
    }

    private fun parse(result: ProviderResult): FeedItem<T> {
        val item = FeedItem<T>().apply {
            responseCode = result.responseCode
            serverTime = result.serverTime
            fromCache = result.fromCache
        }
        return try {
            onParseData(result, item).apply {
                if (success == null) success = data != null
                if (success == false && error == null) error = IllegalStateException("${feedConfig.name}: no data")
            }
        } catch (e: Exception) {
            item.apply {
                success = false
                error = e
            }
        }
    }
}
