package com.renvolia.templateapp.view.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import app.recycler.BaseRecyclerView
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.youtube.YouTubeItem
import app.widget.BaseRecyclerView as RecyclerViewBase

/**
 * The YouTube video list: shows the no-entries drawable behind it while the feed has no videos.
 */
class EmptyStateYTItemRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerViewBase(context, attrs) {

    init {
        layoutManager = LinearLayoutManager(context)
    }

    fun updateEmptyState(items: List<YouTubeItem>, feed: Startup.Station.Feed?, noEntriesDrawableRes: Int?) {
        if (items.isEmpty() && noEntriesDrawableRes != null) setBackgroundResource(noEntriesDrawableRes)
        else background = null
    }

    /** Lets the last items scroll clear of the play bar. */
    fun applyPlayBarPadding() {
        setPadding(paddingLeft, paddingTop, paddingRight, resources.getDimensionPixelSize(R.dimen.news_play_bar_padding))
        clipToPadding = false
    }

    /** Releases the adapter and drops it. */
    fun detach() {
        (adapter as? BaseRecyclerView.Adapter<*>)?.release()
        adapter = null
    }
}
