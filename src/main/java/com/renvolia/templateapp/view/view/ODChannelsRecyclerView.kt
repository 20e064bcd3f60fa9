package com.renvolia.templateapp.view.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import app.recycler.BaseRecyclerView

/**
 * The list of an on-demand feature's channels (its feeds).
 */
class ODChannelsRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {

    /** The list is done with its adapter: the adapter's row view models are cleared. */
    fun cleanUp() {
        (adapter as? BaseRecyclerView.Adapter<*>)?.release()
        adapter = null
    }
}
