package mediaservice

/**
 * A playable media id is its browse category and the item's own id, joined by "/" (for example
 * "MEDIA_ID_STATIONS/{stationId=alpha}"); a category may carry its parameters after "|".
 */
object MediaIdParser {
    const val SEPARATOR = "/"

    fun parse(mediaId: String): List<String> = mediaId.split(SEPARATOR)

    fun create(category: String, musicId: String): String = category + SEPARATOR + musicId
}
