/*
 * Holds one station for display, along with a number that StationNumber derives from its
 * stationId.
 */
package com.renvolia.templateapp.viewmodel.adapter.stations

import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.core.styles.Styles
import app.core.viewmodel.BaseViewModel

class StationItemVM(style : Styles.Style) : BaseViewModel<Any>() {

    val style = style

    var station : Startup.Station? = null
        private set

    var stationNumber : Int? = null
        private set

    fun bind(item: Startup.Station) {
        this.station = item
        // Null when the station has no stationId; otherwise it is whatever number() returns.
        stationNumber = item.stationId?.let {
            val num =  StationNumber(it)
            num.number()
        }
    }

    override fun onCleared() {
        super.onCleared()
    }
}
