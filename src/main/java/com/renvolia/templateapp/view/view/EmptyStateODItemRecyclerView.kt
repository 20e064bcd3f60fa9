package com.renvolia.templateapp.view.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.recycler.BaseRecyclerView
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.startup.Startup
import kotlin.math.roundToInt

/**
 * The list of a feed's episodes. While it has none, it shows the "no entries" image as its
 * background.
 */
class EmptyStateODItemRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : RecyclerView(context, attrs) {

    init {
        layoutManager = LinearLayoutManager(context)
    }

    fun updateEmptyState(
        items: List<ODItem>?,
        feed: Startup.Station.Feed?,
        feature: Startup.Station.Feature?,
        noEntriesDrawableRes: Int?
    ) {
        if (items.isNullOrEmpty() && noEntriesDrawableRes != null) setBackgroundResource(noEntriesDrawableRes)
        else background = null
    }

    /** Room at the bottom so the last rows scroll clear of the play bar. */
    fun applyPlayBarPadding() {
        setPadding(paddingLeft, paddingTop, paddingRight, resources.getDimension(R.dimen.bottom_padding).roundToInt())
        clipToPadding = false
    }

    /** The list is done with its adapter: the adapter's row view models are cleared. */
    fun release() {
        (adapter as? BaseRecyclerView.Adapter<*>)?.release()
        adapter = null
    }

    fun detach() = release()
}
