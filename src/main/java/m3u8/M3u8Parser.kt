package m3u8

import kotlinx.coroutines.CoroutineScope
import player.PlaylistEntry
import player.PlaylistResult
import playlist.PlaylistParser

/**
 * M3U8 (HLS): the player reads the playlist itself, so the url is the one item. Urls with no
 * known playlist extension also end up here and play as they are.
 */
class M3u8Parser : PlaylistParser() {
    override fun urls(text: String): List<String> = emptyList()

    override suspend fun parse(
        isHq: Boolean,
        url: String,
        mimeType: String?,
        persistPlaybackPosition: Boolean,
        extras: HashMap<String, Any>,
        parentScope: CoroutineScope
    ): PlaylistResult = PlaylistResult(url, listOf(PlaylistEntry(url, mimeType, extras, persistPlaybackPosition, isHq)))
}
