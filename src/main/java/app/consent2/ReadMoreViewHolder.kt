package app.consent2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

/**
 * ViewHolder for read more items
 * Displays an item with a title and a description
 */
internal class ReadMoreViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * Both views are looked up once. If the layout lacks either id, construction fails because the
     * properties are non-null.
     */
    private val titleView: TextView = view.findViewById(ResourceIds.read_more_title)
    private val descriptionView: TextView = view.findViewById(ResourceIds.read_more_description)

    /**
     * Bind data to the viewholder
     * @param title The title to display
     * @param description The description to display
     */
    fun bind(title: String, description: String) {
        titleView.text = title
        descriptionView.text = description
    }

    companion object {
        /**
         * Create a ViewHolder instance
         * @param parent The parent ViewGroup
         * @return A new ReadMoreViewHolder instance
         */
        fun create(parent: ViewGroup): ReadMoreViewHolder {
            // attachToRoot is false because RecyclerView attaches item views itself. The parent
            // still supplies the layout params.
            val view = LayoutInflater.from(parent.context).inflate(Layouts.readMoreItem, parent, false)
            return ReadMoreViewHolder(view)
        }
    }
}
