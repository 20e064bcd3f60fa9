/*
 * Tells DiffUtil how two track lists differ, looking only at the first maxSize entries of each, so
 * the diff matches an adapter that shows at most maxSize rows.
 */
package veltario.ui

import androidx.recyclerview.widget.DiffUtil

import com.renvolia.templateapp.core.tracks.NowPlaying

class TrackDiffCallback(
    private val newTracks: List<NowPlaying>,
    private val oldTracks: List<NowPlaying>,
    private val maxSize: Int
) : DiffUtil.Callback() {

    /**
     * Same cap as getItemCount: 7 new tracks with maxSize 5 report 5, so positions past the cap
     * are never compared.
     */
    override fun getNewListSize(): Int {
        return if (newTracks.size < maxSize) {
            newTracks.size
        } else maxSize
    }

    override fun getOldListSize(): Int {
        return if (oldTracks.size < maxSize) {
            oldTracks.size
        } else maxSize
    }

    /**
     * Judged by the same three fields as identity, so any pair DiffUtil already matched is never
     * reported as changed.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return areItemsTheSame(oldItemPosition, newItemPosition)

    }

    /**
     * A track is identified by title, artist and start time together, so one song played at two
     * start times counts as two items.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldTracks[oldItemPosition].trackTitle == newTracks[newItemPosition].trackTitle
                && oldTracks[oldItemPosition].trackArtist == newTracks[newItemPosition].trackArtist
                && oldTracks[oldItemPosition].startTimeMs == newTracks[newItemPosition].startTimeMs
    }

}
