package media

/**
 * A media item a player is handed: its title and image, and its sources in the order they are
 * tried; each source holds the same media under one or more URLs.
 */
class ScheduledItem(val image: String? = null, val title: String? = null) {
    val sources = mutableListOf<Source>()

    fun addSource(source: Source) {
        sources.add(source)
    }

    /** The first URL of the first source that has one. */
    val mediaUrl: String? get() = sources.asSequence().flatMap { it.media.asSequence() }.mapNotNull { it.url }.firstOrNull()

    class Source(vararg val media: Media) {
        class Media(val url: String?, val mimeType: String?)
    }
}
