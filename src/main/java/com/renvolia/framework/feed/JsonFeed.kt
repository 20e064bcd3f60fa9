package com.renvolia.framework.feed

import com.google.gson.Gson

/**
 * A feed whose data is one JSON document, read by Gson into [type].
 */
open class JsonFeed<T : Any>(feedConfig: FeedConfig, private val type: Class<T>) : FeedController<T>(feedConfig) {
    override fun onParseData(providerResult: ProviderResult, handlerResult: FeedItem<T>): FeedItem<T> {
        handlerResult.data = Gson().fromJson(providerResult.data, type)
        return handlerResult
    }
}
