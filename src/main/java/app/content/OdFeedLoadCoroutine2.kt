/*
 * Starts an OD feed in the calling scope and reads each result it emits until the subscription
 * closes. Each result sets the station feed's failed flag and is logged. Its items, which may be
 * null, are then passed to the callback.
 */
package app.content

import com.renvolia.templateapp.core.od.ODFeed
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.startup.Startup
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.channels.consumeEach
import logging.Logger

private suspend fun CoroutineScope.loadOdFeed(
    feed: ODFeed,
    stationFeed: Startup.Station.Feed,
    feedName: String,
    feedLabel: String,
    onResult: (items: List<ODItem>?) -> Unit
) =
    feed.startFeedAsync(this).openSubscription().consumeEach { data ->
        if (data.isSuccess == true) {
            stationFeed.failed = false
            Logger.info(
                this, "$feedName : $feedLabel ODFeed refreshed successfully"
            )
            // The items are copied to a list only to log how many there are.
            data.items?.let { it.toList() }?.let {
                Logger.debug(it, "num of items : ${it.size}")
            }
        } else {
            stationFeed.failed = true
            // A result that carries an error is logged at error level with that throwable.
            // Otherwise only a warning is written.
            data.error?.let {
                Logger.error(
                    it, it, "Problem loading $feedName : $feedLabel ODFeed"
                )
            } ?: Logger.warn(
                this, "Problem loading $feedName : $feedLabel ODFeed"
            )
        }
        // This runs after both branches, so the callback also gets the items of failed results.
        onResult(data.items)
    }
