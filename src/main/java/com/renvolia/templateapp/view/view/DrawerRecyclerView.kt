package com.renvolia.templateapp.view.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import drawer.DrawerAdapter
import app.widget.BaseRecyclerView as RecyclerViewBase

/**
 * The drawer's menu: a list of rows or a grid of cells, as its adapter's menu layout asks.
 */
class DrawerRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerViewBase(context, attrs) {

    var drawerAdapter: DrawerAdapter?
        get() = adapter as? DrawerAdapter
        set(value) {
            layoutManager = if (value == null || value.isList) LinearLayoutManager(context) else GridLayoutManager(context, 3)
            adapter = value
        }

    /** Releases the adapter and drops it. */
    fun release() {
        drawerAdapter?.release()
        adapter = null
    }
}
