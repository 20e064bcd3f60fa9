package favourites

import com.renvolia.templateapp.core.tracks.TrackType

/** A track the user keeps; theId is its artist and title together. */
class FavouriteEntry(val artist: String?, val title: String?, val imageUrl: String?, val url: String?) {
    val theId: String get() = idOf(artist, title)

    companion object {
        fun idOf(artist: String?, title: String?) = "${artist.orEmpty()}|${title.orEmpty()}".lowercase()
        fun of(track: TrackType) =
            FavouriteEntry(track.artist, track.title, track.imageUrl, track.getLinkUrlForType(TrackType.LinkType.WEB))
    }
}
