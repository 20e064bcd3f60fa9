/*
 * Backs the areas screen. setup records whether the areas run as an onboarding step, attaches the
 * screen's view to the lazily created ControllerVM, and then binds this model to the view.
 */
package com.renvolia.templateapp.viewmodel.activity.areas

import app.core.viewmodel.BaseViewModel
import app.content.LazyViewModel
import controller.ControllerVM
import station.StationView

class AreasActivityVM : BaseViewModel<AreasActivityVM.View2>() {

    interface View2 : BaseViewModel.ViewCallbacks<AreasActivityVM>, StationView

    /** True when the areas are shown as an onboarding step. */
    var isInitialized: Boolean = false
        private set

    val controller: ControllerVM by LazyViewModel(this, ControllerVM::class)

    fun setup(initialized: Boolean) {
        this.isInitialized = initialized
        controller.attach(view)
        view?.bind(this)
    }
}
