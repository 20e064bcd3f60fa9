/*
 * Shows a list of apps in a RecyclerView, one inflated cell per item whose text is the app's name.
 * Each bind makes a fresh OtherAppVM for the item and registers the adapter as its AppActions, and
 * a tap on the cell calls the VM's openApp. onOpenApp then hands the app on to the optional
 * Callback.
 */
package otherapps

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import app.recycler.BaseRecyclerView
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.viewmodel.adapter.otherapps.OtherAppVM

/**
 * The other apps grid: one other_apps_grid_cell per app. A tapped cell passes its app to the
 * callback.
 */
class OtherAppsAdapter(
    private val context: Context,
    private val viewLifecycleOwner: LifecycleOwner,
    private val items: List<Startup.Station.App>,
    private val callback: Callback?
) : BaseRecyclerView.Adapter<OtherAppsAdapter.Holder>(), OtherAppVM.AppActions {

    interface Callback {
        fun onAppClicked(app: Startup.Station.App)
    }

    class Holder(parent: ViewGroup) : BaseRecyclerView.ViewHolder<OtherAppVM>(
        LayoutInflater.from(parent.context).inflate(R.layout.other_apps_grid_cell, parent, false)
    ) {
        /**
         * The inflated cell is cast to TextView, so the layout's root must be one; a null app
         * leaves the text empty.
         */
        override fun bind(vm: OtherAppVM) {
            super.bind(vm)
            (itemView as TextView).text = vm.app?.name
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(parent)

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // A new view model on every bind, so a recycled holder never keeps the previous item's
        // app.
        val vm = OtherAppVM().apply {
            bind(items[position])
            setCallbacks(this@OtherAppsAdapter)
        }
        holder.bind(vm)
        holder.itemView.setOnClickListener { vm.openApp() }
    }

    override fun getItemCount() = items.size

    override fun onOpenApp(app: Startup.Station.App) {
        // Without a callback the tap is dropped.
        callback?.onAppClicked(app)
    }
}
