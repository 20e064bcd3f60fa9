/*
 * Wraps an MPU advert view model that is created lazily on first access, and passes each advert
 * and its list position to it for configuration.
 */
package com.renvolia.templateapp.viewmodel.adapter.home.veltario.items.advert

import app.content.LazyViewModel
import com.renvolia.templateapp.core.startup.Startup
import com.renvolia.templateapp.viewmodel.view.advert.MPUAdvertVM
import app.core.viewmodel.BaseViewModel

class VeltaRioAdvertVM : BaseViewModel<Any>() {

    // lazy view models
    val advertVm by LazyViewModel(this, MPUAdvertVM::class)

    fun playAdvert(advert: Startup.Advert, position: Int) {
        advertVm.configureAdvert(advert, position)
    }

}
