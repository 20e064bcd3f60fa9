package playlist

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
import player.PlaylistEntry
import player.PlaylistResult
import java.io.IOException
import java.net.URL

/**
 * Base of the stream playlist parsers: fetches the playlist text and turns each stream url it
 * names into a [PlaylistEntry].
 */
abstract class PlaylistParser {

    /** The stream urls the playlist text names, in order. */
    protected abstract fun urls(text: String): List<String>

    open suspend fun parse(
        isHq: Boolean,
        url: String,
        mimeType: String?,
        persistPlaybackPosition: Boolean,
        extras: HashMap<String, Any>,
        parentScope: CoroutineScope
    ): PlaylistResult? {
        val text = withContext(Dispatchers.IO) { fetch(url) }
        // Relative entries resolve against the playlist's own url.
        val items = urls(text).map {
            PlaylistEntry(URL(URL(url), it).toString(), mimeType, HashMap(extras), persistPlaybackPosition, isHq)
        }
        return if (items.isEmpty()) null else PlaylistResult(url, items)
    }

    private fun fetch(url: String): String {
        client.newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("Playlist $url: HTTP ${response.code}")
            return response.body?.string() ?: ""
        }
    }

    companion object {
        private val client = OkHttpClient()
    }
}
