/*
 * Compares old and new favourite lists by theId for DiffUtil. Contents count as equal whenever the
 * ids match. An entry that keeps its id but changes other fields therefore produces no change
 * notification and is not rebound.
 */
package tracks

import androidx.recyclerview.widget.DiffUtil
import favourites.FavouriteEntry

class TrackDiffCallback(private val newTracks: List<FavouriteEntry>,
                        private val oldTracks: List<FavouriteEntry>) :
    DiffUtil.Callback() {

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldTracks[oldItemPosition].theId == newTracks[newItemPosition].theId


    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        areItemsTheSame(oldItemPosition, newItemPosition)

    override fun getNewListSize(): Int = newTracks.size

    override fun getOldListSize(): Int = oldTracks.size
}
