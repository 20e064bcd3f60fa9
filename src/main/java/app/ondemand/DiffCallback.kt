package app.ondemand

import androidx.recyclerview.widget.DiffUtil
import com.renvolia.templateapp.core.od.ODItem

/**
 * Compares the episode list to show with the one on show: the same episode has the same guid (or,
 * without one, the same content key).
 */
class DiffCallback(private val newItems: List<ODItem>, private val oldItems: List<ODItem>) : DiffUtil.Callback() {
    override fun getOldListSize() = oldItems.size
    override fun getNewListSize() = newItems.size
    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        oldItems[oldItemPosition].contentKey == newItems[newItemPosition].contentKey
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) =
        areItemsTheSame(oldItemPosition, newItemPosition) && oldItems[oldItemPosition].title == newItems[newItemPosition].title
}
