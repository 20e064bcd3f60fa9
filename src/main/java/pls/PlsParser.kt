package pls

import playlist.PlaylistParser

/**
 * PLS: the "FileN=url" entries of the [playlist] section, ordered by N.
 */
class PlsParser : PlaylistParser() {
    private val fileEntry = Regex("^File(\\d+)=(.+)$", RegexOption.IGNORE_CASE)

    override fun urls(text: String): List<String> =
        text.lines().mapNotNull { fileEntry.find(it.trim()) }
            .sortedBy { it.groupValues[1].toInt() }
            .map { it.groupValues[2].trim() }
}
