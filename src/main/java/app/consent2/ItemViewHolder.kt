package app.consent2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * ViewHolder for item items
 * Displays a simple item in a RecyclerView
 */
internal class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * This holder has no fields or bind step and only wraps the inflated layout.
     */
    companion object {
        /**
         * Create a ViewHolder instance
         * @param parent The parent ViewGroup
         * @return A new ItemViewHolder instance
         */
        fun create(parent: ViewGroup): ItemViewHolder {
            // Item views are left unattached because RecyclerView adds them itself.
            val view = LayoutInflater.from(parent.context)
                .inflate(Layouts.simpleItem, parent, false)
            return ItemViewHolder(view)
        }
    }
}
