/*
 * Shows play bar entries in a horizontal list that snaps one entry into place per swipe, and tells
 * its PlayBarCarouselAdapter which entry it settled on, once per change of position.
 * settledPosition is the shared state: setInitialPosition seeds it so that coming to rest on that
 * entry is not reported, and neighbour reads it to find the views beside the current entry for
 * shared-element transitions. bindAdapter releases any earlier adapter and gives the callback a
 * disposable that runs release.
 */
package com.renvolia.templateapp.view.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.core.util.Pair
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.RecyclerView
import app.disposable.Disposable
import app.list.adapter.BindingViewHolder
import app.ui.binding.FeatureActionCallbacks
import app.ui.binding.TransitionProvider
import com.renvolia.templateapp.viewmodel.adapter.playbar.PlayBarItemVM
import playbar.PlayBarCarouselAdapter
import app.widget.BaseRecyclerView as RecyclerViewBase

/**
 * The expanded play bar's carousel: one entry at a time, swiped sideways; the entry it comes to
 * rest on is handed to the adapter.
 */
class PlayBarCarousel(context: Context, attrs: AttributeSet?) : RecyclerViewBase(context, attrs), TransitionProvider {

    private val snapHelper = PagerSnapHelper()
    private var carouselAdapter: PlayBarCarouselAdapter? = null
    private var settledPosition = NO_POSITION

    init {
        layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        snapHelper.attachToRecyclerView(this)
    }

    fun bindAdapter(adapter: PlayBarCarouselAdapter, callback: FeatureActionCallbacks?) {
        // The adapter being replaced is released first, so calling bindAdapter again does not
        // leave its row view models behind.
        carouselAdapter?.release()
        carouselAdapter = adapter
        this.adapter = adapter
        callback?.onCarouselDisposable(object : Disposable {
            override fun dispose() = release()
        })
    }

    fun setInitialPosition(position: Int) {
        settledPosition = position
        scrollToPosition(position)
    }

    override fun onScrollStateChanged(state: Int) {
        super.onScrollStateChanged(state)
        if (state != SCROLL_STATE_IDLE) return
        val view = snapHelper.findSnapView(layoutManager) ?: return
        val position = getChildAdapterPosition(view)
        // Example: settled on 2, the user drags towards 3 but it snaps back to 2; the idle
        // position equals settledPosition, so nothing is reported.
        if (position == NO_POSITION || position == settledPosition) return
        settledPosition = position
        @Suppress("UNCHECKED_CAST")
        carouselAdapter?.onItemSettled(position, getChildViewHolder(view) as? BindingViewHolder<PlayBarItemVM>)
    }

    /**
     * Null when no view holder is laid out at that adapter position, for example the neighbour
     * before the first entry.
     */
    private fun neighbour(offset: Int): List<Pair<View, String>>? =
        findViewHolderForAdapterPosition(settledPosition + offset)?.itemView?.let { listOf(Pair(it, "playbar_carousel_item")) }

    override val transitionPairsForNextItem: List<Pair<View, String>>? get() = neighbour(1)
    override val transitionPairsForPreviousItem: List<Pair<View, String>>? get() = neighbour(-1)

    override fun reset() {}

    /** Releases the adapter and drops it. */
    fun release() {
        carouselAdapter?.release()
        carouselAdapter = null
        adapter = null
    }
}
