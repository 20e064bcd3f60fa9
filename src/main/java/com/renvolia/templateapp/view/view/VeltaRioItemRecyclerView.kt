package com.renvolia.templateapp.view.view

import android.content.Context
import android.util.AttributeSet
import androidx.lifecycle.LifecycleOwner
import app.ui.binding.FeatureAdapterBinder
import app.widget.BaseRecyclerView as RecyclerViewBase

/**
 * One home belt: the items of one feature, in the adapter its FeatureAdapterBinder builds.
 */
class VeltaRioItemRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerViewBase(context, attrs) {

    private var binder: FeatureAdapterBinder? = null

    /** Shows the adapter the binder builds for its feature; the one before is released. */
    fun bindFeature(binder: FeatureAdapterBinder, lifecycleOwner: LifecycleOwner) {
        release()
        this.binder = binder
        adapter = binder.createAdapter(context, lifecycleOwner)
    }

    /** Stops the belt's feed observers, releases its adapter and drops it. */
    fun release() {
        binder?.stopObserving()
        binder = null
        adapter = null
    }
}
