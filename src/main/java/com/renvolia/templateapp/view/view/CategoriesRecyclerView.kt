package com.renvolia.templateapp.view.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import app.recycler.BaseRecyclerView
import app.widget.BaseRecyclerView as RecyclerViewBase

/**
 * The push-topic list of the categories screen.
 */
class CategoriesRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerViewBase(context, attrs) {

    init {
        layoutManager = LinearLayoutManager(context)
    }

    /** Releases the adapter and drops it. */
    fun cleanUp() {
        (adapter as? BaseRecyclerView.Adapter<*>)?.release()
        adapter = null
    }
}
