package com.renvolia.templateapp.view.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import app.recycler.BaseRecyclerView
import app.stations.StationSwitcherAdapter
import app.widget.BaseRecyclerView as RecyclerViewBase

/**
 * The grid of the station's contacts (contact_item_grid_cell) of the contacts page.
 */
class ContactsRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerViewBase(context, attrs) {

    init {
        layoutManager = GridLayoutManager(context, 2)
    }

    fun setStationSwitcherAdapter(adapter: StationSwitcherAdapter) {
        this.adapter = adapter
    }

    /** Releases the adapter and drops it. */
    fun cleanUp() {
        (adapter as? BaseRecyclerView.Adapter<*>)?.release()
        adapter = null
    }
}
