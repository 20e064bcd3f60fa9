package com.renvolia.templateapp.view.adapter.search

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.LifecycleOwner
import app.diff.FeatureBinder
import app.widget.BaseRecyclerView

/**
 * One search feature's row of results: the binder makes its adapter and feeds it from the search results until
 * release.
 */
class SearchItemRecyclerView(context: Context, attrs: AttributeSet?) : BaseRecyclerView(context, attrs) {

    private var binder: FeatureBinder? = null

    fun bind(binder: FeatureBinder, lifecycleOwner: LifecycleOwner) {
        release()
        this.binder = binder
        adapter = binder.bind(context, lifecycleOwner)
    }

    /** Lets go of the binder (its observers and adapter) and drops the adapter. */
    fun release() {
        binder?.release()
        binder = null
        adapter = null
    }
}
