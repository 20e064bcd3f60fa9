package com.renvolia.framework.feed

import com.renvolia.framework.base.resource.AIMBundledResourceDescriptor

/**
 * How a content feed is built: its source, and the copy bundled with the app that stands in when
 * the network and the disk have nothing.
 */
class FeedOptions(
    val feedSource: FeedSource,
    val bundledResource: AIMBundledResourceDescriptor? = null
) {
    /** A feed of the first request (its method, headers and body) under the given cache policy. */
    constructor(feedRequests: requests.FeedRequests, cachePolicy: CachePolicy) : this(feedRequests.first().let {
        FeedSource(FeedConfig(it.id, it.url, cachePolicy = cachePolicy, headers = it.headers.headers, method = it.method.name, body = it.body))
    })

    /** The source's config, with the bundled copy's raw resource name set. */
    fun toFeedConfig(): FeedConfig = feedSource.config.also { config ->
        bundledResource?.resourceName?.let { config.bundledResource = it }
    }
}

/**
 * Names one feed of one feature of one station.
 */
class FeedKey(val stationId: String, val featureId: String, val feedId: String) {
    /** The key of the feed's bundled copy in the resource map. */
    val resourceKey: String get() = "$stationId/$featureId/$feedId"

    /** No feed is ranked above another. */
    val priority: Int? get() = null
}
