/*
 * Backs one station row: bind stores the station and binds a lazily created StationItemVM, and a
 * row click reports the stored station to the attached view.
 */
package com.renvolia.templateapp.viewmodel.adapter.stations

import com.renvolia.templateapp.core.startup.Startup
import app.core.viewmodel.BaseViewModel
import app.content.LazyViewModel

class StationListItemVM : BaseViewModel<StationListItemVM.StationListItemView>(), BaseViewModel.ViewCallbacks<Any> {

    interface StationListItemView : BaseViewModel.ViewCallbacks<StationListItemVM> {
        fun onStationClicked(station : Startup.Station)
    }


    private var station : Startup.Station? = null

    private val itemVMLazy : Lazy<StationItemVM> = LazyViewModel(this, StationItemVM::class)
    val itemVM : StationItemVM
        get() = itemVMLazy.value


    fun bind(item: Startup.Station) {
        this.station = item
        // This class implements ViewCallbacks itself so it can act as the child's view. It is
        // attached before the child is bound.
        itemVM.setView(this)
        itemVM.bind(item)
    }

    fun onItemClick() {
        station?.let { view?.onStationClicked(it) }
    }


    override fun onCleared() {
        super.onCleared()
    }
}
