package app.veltario

import androidx.recyclerview.widget.DiffUtil
import com.renvolia.templateapp.core.od.ODItem

/**
 * Both list sizes are capped at maxSize, the same way as the adapter's item count.
 */
class VeltaRioDiffCallback(
    private val newItems: List<ODItem>,
    private val oldItems: List<ODItem>,
    private val maxSize: Int
) : DiffUtil.Callback() {

    /**
     * Identity and contents both come down to guid equality, so an item with an unchanged guid is
     * not rebound.
     */
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Compare items at the given positions across lists
        return areContentsTheSame(oldItemPosition, newItemPosition)
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // Compare items at the given positions across lists
        val oldItem = oldItems[oldItemPosition]
        val newItem = newItems[newItemPosition]

        // Items match when their guids are equal
        return oldItem.guid == newItem.guid
    }

    override fun getNewListSize(): Int {
        // With maxSize 5, a new list of 7 items diffs as 5, a list of 2 as 2.
        return if (newItems.size < maxSize) newItems.size else maxSize
    }

    override fun getOldListSize(): Int {
        return if (oldItems.size < maxSize) oldItems.size else maxSize
    }
}
