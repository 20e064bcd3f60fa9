/*
 * Compares two feature lists for DiffUtil by feature id alone; the constructor takes the new list
 * before the old one.
 */
package app.dranovik

import androidx.recyclerview.widget.DiffUtil
import com.renvolia.templateapp.core.startup.Startup

class FeatureDiffCallback(
    private val newFeatures: List<Startup.Station.Feature>,
    private val oldFeatures: List<Startup.Station.Feature>
) : DiffUtil.Callback() {

    /**
     * Contents count as equal whenever ids match, so a feature edited under the same id produces
     * no change notification.
     */
    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return areItemsTheSame(oldItemPosition, newItemPosition)
    }

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        return oldFeatures[oldItemPosition].id == newFeatures[newItemPosition].id
    }

    override fun getNewListSize(): Int {
        return newFeatures.size
    }

    override fun getOldListSize(): Int {
        return oldFeatures.size
    }
}
