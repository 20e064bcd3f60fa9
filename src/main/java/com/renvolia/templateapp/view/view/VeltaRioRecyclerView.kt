package com.renvolia.templateapp.view.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import app.dranovik.VeltaRioAdapter
import app.widget.BaseRecyclerView as RecyclerViewBase

/**
 * The home page's list of belts (home_content_belt_theme_*), one row per home feature.
 */
class VeltaRioRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerViewBase(context, attrs) {

    init {
        layoutManager = LinearLayoutManager(context)
        isNestedScrollingEnabled = false
    }

    var veltaRioAdapter: VeltaRioAdapter?
        get() = adapter as? VeltaRioAdapter
        set(value) {
            adapter = value
        }

    /** Releases the adapter and drops it. */
    fun release() {
        veltaRioAdapter?.release()
        adapter = null
    }
}
