/*
 * A TrackType built from an artist, title, image and web link, keyed by a lowercased artist|title
 * string so the same track matches whatever its case.
 */
package favourites

import com.renvolia.templateapp.core.tracks.TrackType

/** A track the user keeps; theId is its artist and title together. */
class FavouriteEntry(artist: String? = null, title: String? = null, imageUrl: String? = null, val url: String? = null) : TrackType() {
    init {
        this.artist = artist
        this.title = title
        this.imageUrl = imageUrl
        links = url?.let { listOf(Link().apply { type = LinkType.WEB; this.url = it }) }
    }

    val theId: String get() = idOf(artist, title)

    companion object {
        // Nulls count as empty, e.g. ("Abba", null) gives "abba|".
        fun idOf(artist: String?, title: String?) = "${artist.orEmpty()}|${title.orEmpty()}".lowercase()
        fun of(track: TrackType) =
            FavouriteEntry(track.artist, track.title, track.imageUrl, track.getLinkUrlForType(TrackType.LinkType.WEB))
    }
}
