package com.renvolia.templateapp.core.social

import com.google.gson.Gson
import com.renvolia.framework.feed.FeedController
import com.renvolia.framework.feed.FeedItem
import com.renvolia.framework.feed.FeedOptions
import com.renvolia.framework.feed.ProviderResult
import com.renvolia.templateapp.core.startup.Startup

/**
 * A station's social feed: a JSON document {"items": [...]} of posts.
 */
class SocialFeed(
    val station: Startup.Station,
    val feature: Startup.Station.Feature,
    options: FeedOptions
) : FeedController<MutableList<SocialItem>>(options.toFeedConfig()) {

    private class Response {
        var items: MutableList<SocialItem>? = null
    }

    override fun onParseData(
        providerResult: ProviderResult,
        handlerResult: FeedItem<MutableList<SocialItem>>
    ): FeedItem<MutableList<SocialItem>> {
        handlerResult.items = Gson().fromJson(providerResult.data, Response::class.java)?.items
        return handlerResult
    }
}
