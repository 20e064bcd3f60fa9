/*
 * Abstract RecyclerView view holder that adds nothing to RecyclerView.ViewHolder.
 */
package app.consent2

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class ItemViewHolder2(itemView: View) : RecyclerView.ViewHolder(itemView)
