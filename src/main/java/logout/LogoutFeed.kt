package logout

import com.renvolia.framework.feed.FeedController
import com.renvolia.framework.feed.FeedItem
import com.renvolia.framework.feed.FeedOptions
import com.renvolia.framework.feed.ProviderResult

/** Ends the session on the sign-in server; its answer carries no data, so a 2xx answer gives Unit. */
class LogoutFeed(options: FeedOptions) : FeedController<Unit>(options.toFeedConfig()) {
    override fun onParseData(providerResult: ProviderResult, handlerResult: FeedItem<Unit>): FeedItem<Unit> {
        handlerResult.data = Unit
        return handlerResult
    }
}
