package com.renvolia.templateapp.view.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import app.recycler.BaseRecyclerView
import app.widget.BaseRecyclerView as RecyclerViewBase
import stationslist.StationsListAdapter

/**
 * The grid of stations (station_item_grid_cell) of the station choice screens.
 */
class StationsRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerViewBase(context, attrs) {

    init {
        layoutManager = GridLayoutManager(context, 2)
    }

    var stationsAdapter: StationsListAdapter?
        get() = adapter as? StationsListAdapter
        set(value) {
            adapter = value
        }

    /** Releases the adapter and drops it. */
    fun unbind() {
        (adapter as? BaseRecyclerView.Adapter<*>)?.release()
        adapter = null
    }
}
