package player

import kotlinx.coroutines.CoroutineScope

/**
 * One playable item: a stream url with its mime type and extras (e.g. "ad_tag_url").
 */
interface MediaItem {
    val mediaUrl: String?
    val mimeType: String?
    val extras: HashMap<String, Any>?
    fun shouldPersistPlaybackPosition(): Boolean = false
}

typealias Bearer = MediaItem

/** An item of a resolved playlist. */
open class PlaylistEntry(
    override val mediaUrl: String?,
    override val mimeType: String?,
    override val extras: HashMap<String, Any>? = HashMap(),
    private val persistPlaybackPosition: Boolean = false,
    /** Whether it came from the HQ stream of its source. */
    val isHq: Boolean = true
) : MediaItem {
    override fun shouldPersistPlaybackPosition(): Boolean = persistPlaybackPosition
    override fun toString(): String = "PlaylistEntry($mediaUrl, $mimeType)"
}

/** The items a stream url resolved to, in play order. */
class PlaylistResult(val url: String, val items: List<PlaylistEntry>)

/** Rewrites a stream url before it is resolved, e.g. to fill url macros. */
fun interface MediaUrlTransformer {
    fun transform(url: String, item: MediaItem): String
}

/** Resolves an item by itself instead of the playlist parsers. */
interface MediaInterceptor {
    fun intercept(item: MediaItem): InterceptedMedia?
}

interface InterceptedMedia {
    suspend fun resolvePlaylist(
        isHq: Boolean,
        url: String,
        mimeType: String?,
        persistPlaybackPosition: Boolean,
        extras: HashMap<String, Any>,
        parentScope: CoroutineScope
    ): PlaylistResult?
}
