/*
 * Compares an old and a new list of now-playing tracks for RecyclerView diffing. Identity and
 * content use one test, equal title, artist and start time, so an entry whose fields changed shows
 * up as a removal plus an insertion, not an in-place update.
 */
package tracklist

import androidx.recyclerview.widget.DiffUtil
import com.renvolia.templateapp.core.tracks.NowPlaying

/**
 * Takes the new list first and the old list second, so callers must pass them in that order.
 */
class TrackDiffCallback(
    private val newTracks: List<NowPlaying>,
    private val oldTracks: List<NowPlaying>
) : DiffUtil.Callback() {
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return areContentsTheSame(oldItemPosition, newItemPosition)
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return (
                (oldTracks[oldItemPosition].trackTitle == newTracks[newItemPosition].trackTitle) &&
                        (oldTracks[oldItemPosition].trackArtist == newTracks[newItemPosition].trackArtist) &&
                        (oldTracks[oldItemPosition].startTimeMs == newTracks[newItemPosition].startTimeMs))
    }

    override fun getNewListSize(): Int {
        return newTracks.size
    }

    override fun getOldListSize(): Int {
        return oldTracks.size
    }
}
