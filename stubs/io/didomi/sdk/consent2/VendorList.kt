// Stand-in for the consent SDK's vendors list pieces (io.didomi.sdk:android, not served here), in the
// package app/consent2 names them from; written from their callers there (VendorsFragment,
// VendorViewHolder, SeparatorDecoration): the list's adapter, its listeners and view holders.
package app.consent2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.renvolia.templateapp.R
import io.didomi.sdk.Vendor
import io.didomi.sdk.view.mobile.DidomiToggle

interface VendorToggleListener<T> {
    fun onVendorToggled(item: T, isChecked: Boolean)
    fun onVendorClicked(item: T)
    fun onSelectAllChanged(isChecked: Boolean)
    fun onDetailsDismissed()
}

/** The activity hosting the vendors list. */
interface VendorsFragmentListener {
    fun onVendorsClosed()
    fun onVendorsDismissed()
}

interface ConsentPageView {
    fun showLoading()
}

object ClickEvents {
    interface ClickListener {
        fun onVendorChanged(position: Int)
        fun onBulkActionChanged()
    }
}

/** A row of the consent lists, with the model and the list's listener. */
abstract class ConsentViewHolder(
    itemView: View,
    private val model: ConsentModel,
    themeProvider: ThemeProvider,
    private val listener: ClickEvents.ClickListener
) : BaseViewHolder(itemView, themeProvider) {
    fun getModel(): ConsentModel = model
    fun getListener(): ClickEvents.ClickListener = listener
}

/** The logo row drawn over the top of the purposes list. */
class LogoViewHolder(view: View, model: ConsentModel, themeProvider: ThemeProvider, listener: ClickEvents.ClickListener) :
    ConsentViewHolder(view, model, themeProvider, listener) {
    fun bind(visible: Boolean) {
        itemView.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }
}

/** A row that is neither a purpose nor a vendor (a header, a footer). */
class OtherViewHolder(view: View) : RecyclerView.ViewHolder(view)

/** The vendors, after a "select all" row (view type -3), each with its consent toggle. */
class VendorsAdapter(private val model: ConsentModel) : RecyclerView.Adapter<VendorsAdapter.Row>() {

    private var listener: VendorToggleListener<Vendor>? = null
    private var vendors: List<Vendor> = emptyList()
    private var selectAll = false
    private var loading = false

    fun setListener(listener: VendorToggleListener<Vendor>) {
        this.listener = listener
    }

    fun reloadItems() {
        vendors = model.getVendors()
        notifyDataSetChanged()
    }

    fun refreshVendor(vendor: Vendor) {
        notifyItemChanged(vendors.indexOfFirst { it.id == vendor.id } + 1)
    }

    fun refreshAll() = notifyDataSetChanged()

    fun setSelectAll(selected: Boolean) {
        if (selectAll != selected) {
            selectAll = selected
            notifyItemChanged(0)
        }
    }

    fun setLoading(loading: Boolean) {
        this.loading = loading
    }

    override fun getItemCount() = vendors.size + 1

    override fun getItemViewType(position: Int) = if (position == 0) -3 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Row(LayoutInflater.from(parent.context).inflate(R.layout.didomi_item_purpose, parent, false))

    override fun onBindViewHolder(holder: Row, position: Int) {
        holder.toggle.setCallback(null)
        if (position == 0) {
            holder.name.text = model.selectAllLabel()
            holder.description.text = ""
            holder.toggle.setState(if (selectAll) DidomiToggle.State.ENABLED else DidomiToggle.State.DISABLED)
            holder.toggle.setCallback { _, state -> listener?.onSelectAllChanged(state == DidomiToggle.State.ENABLED) }
            holder.itemView.setOnClickListener(null)
            return
        }
        val vendor = vendors[position - 1]
        holder.name.text = vendor.name
        holder.description.text = ""
        holder.toggle.setState(model.getVendorState(vendor))
        holder.toggle.setCallback { _, state -> listener?.onVendorToggled(vendor, state == DidomiToggle.State.ENABLED) }
        holder.itemView.setOnClickListener {
            model.selectVendor(vendor)
            listener?.onVendorClicked(vendor)
        }
    }

    class Row(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.didomi_purpose_name)
        val description: TextView = view.findViewById(R.id.didomi_purpose_description)
        val toggle: DidomiToggle = view.findViewById(R.id.didomi_purpose_toggle)
    }
}
