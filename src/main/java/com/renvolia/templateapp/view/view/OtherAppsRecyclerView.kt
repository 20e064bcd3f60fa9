package com.renvolia.templateapp.view.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import app.recycler.BaseRecyclerView
import otherapps.OtherAppsAdapter
import app.widget.BaseRecyclerView as RecyclerViewBase

/**
 * The grid of the station's other apps (other_apps_grid_cell) of the other apps page.
 */
class OtherAppsRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerViewBase(context, attrs) {

    init {
        layoutManager = GridLayoutManager(context, 2)
    }

    fun setOtherAppsAdapter(adapter: OtherAppsAdapter) {
        this.adapter = adapter
    }

    /** Releases the adapter and drops it. */
    fun release() {
        (adapter as? BaseRecyclerView.Adapter<*>)?.release()
        adapter = null
    }
}
