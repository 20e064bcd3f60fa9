package com.renvolia.templateapp.view.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import app.diff.SearchAdapter
import app.widget.BaseRecyclerView as RecyclerViewBase

/**
 * The search screen's list: one row per search feature with results.
 */
class SearchRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerViewBase(context, attrs) {

    init {
        layoutManager = LinearLayoutManager(context)
    }

    fun setSearchListAdapter(adapter: SearchAdapter) {
        this.adapter = adapter
    }

    /** Releases the adapter and drops it. */
    fun clearAdapter() {
        (adapter as? SearchAdapter)?.release()
        adapter = null
    }
}
