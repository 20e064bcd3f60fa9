/*
 * Wraps a nested YouTubeItemVM for one video row. bind keeps the item and hands the layout and
 * item to the nested model for display, and openYouTubeItem sends the stored item to this object's
 * listener.
 */
package com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.youtube

import app.core.viewmodel.BaseViewModel
import com.renvolia.templateapp.core.startup.Startup.LayoutType
import com.renvolia.templateapp.core.youtube.YouTubeItem
import com.renvolia.templateapp.viewmodel.adapter.youtube.YouTubeItemVM
import app.content.LazyViewModel

class VeltaRioYouTubeItemVM : BaseViewModel<VeltaRioYouTubeItemVM.YouTubeListener>() {

    interface YouTubeListener : ViewCallbacks<VeltaRioYouTubeItemVM> {
        fun onYouTubeItemSelected(youTubeItem: YouTubeItem)
    }

    /**
     * Null until bind; openYouTubeItem sends nothing while it is null or while no listener is
     * registered.
     */
    private var youTubeItem: YouTubeItem? = null
    @get:JvmName("youTubeVMLazy")
    private val youTubeVM by LazyViewModel<YouTubeItemVM>(this, YouTubeItemVM::class)

/* Binding
================================================================================================= */

    fun bind(theme: LayoutType, youTubeItem: YouTubeItem) {
        this.youTubeItem = youTubeItem
        // The nested model gets the same item object that openYouTubeItem later reports, so what
        // is shown and what is sent match.
        youTubeVM.bind(theme, youTubeItem)
    }

/* Actions
================================================================================================= */

    fun openYouTubeItem() {
        youTubeItem?.let { item -> getCallbacks()?.onYouTubeItemSelected(item) }
    }

/* Getters / Setters
================================================================================================= */

    fun getYouTubeVM(): YouTubeItemVM {
        return youTubeVM
    }

}
