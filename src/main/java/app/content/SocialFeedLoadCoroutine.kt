/*
 * Starts a social feed in the calling scope and passes each result's items to the callback. An
 * empty mutable list is sent when the items are null.
 */
package app.content

import com.renvolia.templateapp.core.social.SocialFeed
import com.renvolia.templateapp.core.social.SocialItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.consumeEach

private suspend fun CoroutineScope.loadSocialFeed(
    feed: SocialFeed,
    onResult: (items: MutableList<SocialItem>) -> Unit
) =
    feed.startFeedAsync(this).openSubscription().consumeEach { result ->
        onResult(result.items ?: mutableListOf())
    }
