/*
 * Turns one station feed's fetched response body into NewsItems that carry the feed and feature
 * they came from; fetching and scheduling stay with FeedController.
 */
package com.renvolia.templateapp.core.news

import com.renvolia.framework.feed.FeedController
import com.renvolia.framework.feed.FeedItem
import com.renvolia.framework.feed.FeedOptions
import com.renvolia.framework.feed.ProviderResult
import com.renvolia.framework.feed.RssParser
import com.renvolia.templateapp.core.startup.Startup

/**
 * One RSS news feed of a station's RSS feature.
 */
class NewsFeed(
    val station: Startup.Station,
    val feature: Startup.Station.Feature,
    val feed: Startup.Station.Feed,
    options: FeedOptions
) : FeedController<MutableList<NewsItem>>(options.toFeedConfig()) {
    override fun onParseData(
        providerResult: ProviderResult,
        handlerResult: FeedItem<MutableList<NewsItem>>
    ): FeedItem<MutableList<NewsItem>> {
        // Each parse assigns a fresh list, so items from an earlier load are replaced rather than
        // merged.
        handlerResult.items = RssParser.parse(providerResult.inputStream())
            .map { NewsItem(it, feed, feature) }.toMutableList()
        return handlerResult
    }
}
