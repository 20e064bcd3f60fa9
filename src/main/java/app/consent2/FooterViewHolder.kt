/*
 * Holds a footer row inflated from Layouts.footerItem with attachToRoot false, because the
 * RecyclerView attaches the view itself; nothing is bound to it.
 */
package app.consent2

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class FooterViewHolder(
    rootView: View
) : RecyclerView.ViewHolder(rootView) {

    companion object {

        fun create(parent: ViewGroup): FooterViewHolder {
            val view =
                LayoutInflater.from(parent.context)
                    .inflate(Layouts.footerItem, parent, false)
            return FooterViewHolder(view)
        }
    }
}
