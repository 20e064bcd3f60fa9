package m3u

import playlist.PlaylistParser

/**
 * M3U: every line that is not blank and not a "#" comment/directive is a stream url.
 */
class M3uParser : PlaylistParser() {
    override fun urls(text: String): List<String> =
        text.lines().map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }
}
