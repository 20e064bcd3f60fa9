package com.renvolia.templateapp.view.view

import android.content.Context
import android.util.AttributeSet
import tracklist.TrackListAdapter
import app.widget.BaseRecyclerView as RecyclerViewBase

/**
 * The track list of the tracks page; bindTracks gives it its layout manager and adapter.
 */
class TrackItemsRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerViewBase(context, attrs) {

    val tracksAdapter: TrackListAdapter? get() = adapter as? TrackListAdapter

    /** Releases the adapter and drops it. */
    fun release() {
        tracksAdapter?.release()
        adapter = null
    }
}
