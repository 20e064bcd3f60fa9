package app.diff

import androidx.recyclerview.widget.DiffUtil
import app.search.SearchRepo.SearchFeature

/*
 * Alter this diff callback to determine when features can diff on a list change
 */
class FeatureDiffCallback(
    private val newFeatures: List<SearchFeature>,
    private val oldFeatures: List<SearchFeature>
) : DiffUtil.Callback() {

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        oldFeatures[oldItemPosition] == newFeatures[newItemPosition]

    /**
     * The constructor takes the new list first, so callers must pass the arguments in that order.
     */
    override fun getOldListSize(): Int = oldFeatures.size

    override fun getNewListSize(): Int = newFeatures.size

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean =
        areItemsTheSame(oldItemPosition, newItemPosition)
}
