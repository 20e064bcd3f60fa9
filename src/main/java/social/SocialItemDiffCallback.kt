/*
 * DiffUtil callback that matches social items by id. The constructor takes the new list first.
 * Contents count as unchanged whenever ids match, so a changed item keeping its id produces no
 * change notification.
 */
package social

import androidx.recyclerview.widget.DiffUtil

import com.renvolia.templateapp.core.social.SocialItem

class SocialItemDiffCallback(private val newItems: List<SocialItem>, private val oldItems: List<SocialItem>) : DiffUtil.Callback() {

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldItems[oldItemPosition].id == newItems[newItemPosition].id
    }

    override fun getOldListSize() = oldItems.size

    override fun getNewListSize() = newItems.size

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return areItemsTheSame(oldItemPosition, newItemPosition)
    }
}
