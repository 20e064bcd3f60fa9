/*
 * Backs one on-demand row by delegating binding and playback to a lazily created on-demand item
 * view model, then telling the view that a selection happened.
 */
package com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.od

import app.content.LazyViewModel
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.viewmodel.adapter.od.ODItemVM
import app.core.viewmodel.BaseViewModel

class VeltaRioODItemVM : BaseViewModel<VeltaRioODItemVM.OdListener>() {

    interface OdListener : BaseViewModel.ViewCallbacks<VeltaRioODItemVM> {
        fun onItemSelected()
    }


    // region Accessors
    lateinit var strings: Languages.Language.Strings

    // lazy view models
    val odItemVm by LazyViewModel(this, ODItemVM::class)


    override fun release() {
        super.release()
    }

    fun bind(theme: Startup.LayoutType, odItem: ODItem, playlist: List<ODItem>, feature: Startup.Station.Feature) {
        odItemVm.bind(theme, odItem, playlist)
    }

    fun onItemClicked() {
        // Playback starts through the child first, then the view is notified without any item
        // argument.
        odItemVm.onPlayClick()
        getView()?.onItemSelected()
    }
}
