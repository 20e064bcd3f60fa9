package app.stations

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import app.recycler.BaseRecyclerView
import app.ui.binding.StationSwitcherCallback
import com.renvolia.templateapp.R
import contact.Contact

/**
 * The contacts grid: one contact_item_grid_cell per contact. A tapped cell passes its contact to
 * the callback.
 */
class StationSwitcherAdapter(
    private val context: Context,
    private val lifecycleOwner: LifecycleOwner,
    private val items: List<Contact>,
    private val callback: StationSwitcherCallback?
) : BaseRecyclerView.Adapter<StationSwitcherAdapter.Holder>() {

    interface Callback {
        fun onContactAction(item: Contact)
    }

    class Holder(parent: ViewGroup) : BaseRecyclerView.ViewHolder<Contact>(
        LayoutInflater.from(parent.context).inflate(R.layout.contact_item_grid_cell, parent, false)
    )

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(parent)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val contact = items[position]
        holder.bind(contact)
        holder.itemView.setOnClickListener { callback?.onContactAction(contact) }
    }

    override fun getItemCount() = items.size
}
