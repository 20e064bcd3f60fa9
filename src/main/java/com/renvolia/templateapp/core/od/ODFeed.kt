package com.renvolia.templateapp.core.od

import com.renvolia.framework.feed.FeedController
import com.renvolia.framework.feed.FeedItem
import com.renvolia.framework.feed.FeedOptions
import com.renvolia.framework.feed.ProviderResult
import com.renvolia.framework.feed.RssParser
import com.renvolia.templateapp.core.startup.Startup

/**
 * One podcast (RSS) channel of a station's on-demand feature.
 */
class ODFeed(
    val station: Startup.Station,
    val feature: Startup.Station.Feature,
    val feed: Startup.Station.Feed,
    options: FeedOptions
) : FeedController<MutableList<ODItem>>(options.toFeedConfig()) {
    override fun onParseData(
        providerResult: ProviderResult,
        handlerResult: FeedItem<MutableList<ODItem>>
    ): FeedItem<MutableList<ODItem>> {
        handlerResult.items = RssParser.parse(providerResult.inputStream()).map {
            ODItem(feed, feature).apply {
                rssItem = it
                guid = it.guid ?: it.enclosureUrl
            }
        }.toMutableList()
        return handlerResult
    }
}
