/*
 * Starts a YouTube feed in the calling scope and passes each result's items to the callback. An
 * empty mutable list is sent when the items are null.
 */
package app.content

import com.renvolia.templateapp.core.youtube.YouTubeFeed
import com.renvolia.templateapp.core.youtube.YouTubeItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.consumeEach

private suspend fun CoroutineScope.loadYouTubeFeed(
    feed: YouTubeFeed,
    onResult: (items: MutableList<YouTubeItem>) -> Unit
) =
    feed.startFeedAsync(this).openSubscription().consumeEach { result ->
        onResult(result.items ?: mutableListOf())
    }
