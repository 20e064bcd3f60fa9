/*
 * Wraps an on-demand row. bind stores the item, forwards it with its playlist to the ODItemVM
 * delegate, and configures the MPUAdvertVM delegate only when an advert is supplied. onMoreClick
 * reports a MORE action with the item and this row to the view, and isDownloaded defers to the
 * inner item view model.
 */
package com.renvolia.templateapp.viewmodel.adapter.od

import app.content.LazyViewModel
import app.ui.binding.ItemAction
import app.core.viewmodel.BaseViewModel
import com.renvolia.templateapp.core.languages.Languages
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.viewmodel.view.advert.MPUAdvertVM
import player.PlayerService

class ODListItemVM : BaseViewModel<ODListItemVM.View>() {

    // Strings
    lateinit var strings: Languages.Language.Strings

    // ODItem
    private var odItem: ODItem? = null
    val itemVM: ODItemVM by LazyViewModel(this, ODItemVM::class)
    val advertVM: MPUAdvertVM by LazyViewModel(this, MPUAdvertVM::class)

    fun bind(theme: Startup.LayoutType, odItem: ODItem, playlist: List<ODItem>, advert: Startup.Advert?, position: Int) {
        this.odItem = odItem
        itemVM.bind(theme, odItem, playlist)
        advert?.apply { advertVM.configureAdvert(this, position) }
    }

    fun onMoreClick() {
        // Does nothing before bind or while no view is attached.
        odItem?.let { item -> getView()?.onAction(ItemAction.MORE, item, this) }
    }

    fun isDownloaded(service: PlayerService?): Boolean {
        return itemVM.isDownloaded(service)
    }

    interface View : BaseViewModel.ViewCallbacks<ODListItemVM> {
        fun onAction(action: ItemAction, odItem: ODItem, itemVM: ODListItemVM)
    }
}
