package com.renvolia.templateapp.view.view

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import com.renvolia.templateapp.R
import com.renvolia.templateapp.core.social.SocialItem
import com.renvolia.templateapp.core.startup.Startup
import app.widget.BaseRecyclerView as RecyclerViewBase

/**
 * The social feed list: shows the empty-state drawable behind it while the feed has no items.
 */
class EmptyStateSocialItemRecyclerView(context: Context, attrs: AttributeSet?) : RecyclerViewBase(context, attrs) {

    init {
        layoutManager = LinearLayoutManager(context)
    }

    fun setItems(items: List<SocialItem>, feature: Startup.Station.Feature?, emptyStateImage: Int?) {
        if (items.isEmpty() && emptyStateImage != null) setBackgroundResource(emptyStateImage)
        else background = null
    }

    /** Lets the last items scroll clear of the play bar. */
    fun applyPlayBarPadding() {
        setPadding(paddingLeft, paddingTop, paddingRight, resources.getDimensionPixelSize(R.dimen.news_play_bar_padding))
        clipToPadding = false
    }
}
