/*
 * Resolves a stream's playlist on a background coroutine, keeps the resulting entries and hands
 * them out one at a time. Each new request bumps a generation counter. A request that finishes
 * after its number is no longer current drops both its result and its error without calling back.
 * The entry list, the read position and the counter are all guarded by this instance's monitor.
 */
package playlist

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import logging.Logger
import player.MediaInterceptor
import player.MediaItem
import player.MediaUrlTransformer
import player.PlaylistEntry
import player.PlaylistResult
import player.PlaylistSource
import util.asyncTask

class PlaylistHelper {

    private var items: List<PlaylistEntry>? = null
    private var index = 0
    private var generation = 0

    private fun isCurrent(requestGeneration: Int): Boolean = synchronized(this) { requestGeneration == generation }

    fun generatePlaylistForStream(
        stream: MediaItem,
        source: PlaylistSource,
        callback: PlaylistCallback,
        mediaInterceptor: MediaInterceptor?,
        mediaUrlTransformer: MediaUrlTransformer?
    ) {
        // The read position is rewound at once, but items keep the old list until the new result
        // lands. If request A gets generation 1 and request B then gets 2, A finishing later sees
        // 1 != 2 and is discarded.
        val requestGeneration = synchronized(this) {
            index = 0
            ++generation
        }
        CoroutineScope(Dispatchers.Default).launch {
            try {
                val deferred = this.asyncTask {
                    // The stream counts as HQ when it is the source's HQ stream
                    val isHq = stream == source.hqStream()
                    PlaylistResolver.resolve(stream, isHq, mediaInterceptor, mediaUrlTransformer, this)
                }
                val result = deferred.await()
                // The check and the store share one lock, so a newer request cannot start between
                // them; the callback then runs outside the lock.
                synchronized(this@PlaylistHelper) {
                    if (requestGeneration != generation) return@launch
                    items = result?.items
                }
                // A null result is still reported, paired with an exception that names the stream
                // URL.
                callback.onResult(result, if (result == null) Exception("Playlist for url (${stream.mediaUrl}) cannot be null") else null)
            } catch (exception: Exception) {
                if (!isCurrent(requestGeneration)) return@launch
                Logger.error(this, exception, "Error parsing playlist for $stream")
                callback.onResult(null, exception)
            }
        }
    }

    @Synchronized
    fun nextItem(): MediaItem? {
        // With no list yet, the size counts as 0. For two entries, successive calls return the
        // first, the second, then null without advancing.
        val size = items?.size ?: 0
        if (index >= size) {
            return null
        }
        val next = items?.get(index)
        index++
        return next
    }

    @Synchronized
    fun reset() { index = 0 }

    interface PlaylistCallback {
        fun onResult(result: PlaylistResult?, error: Throwable?)
    }

}
