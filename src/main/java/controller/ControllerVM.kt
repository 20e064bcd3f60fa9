package controller

import app.core.viewmodel.BaseViewModel
import station.StationView

/**
 * Child view model of the screens: holds the screen's view so messages reach it.
 */
class ControllerVM : BaseViewModel<StationView>() {

    fun attach(view: StationView?) = setView(view)

    fun showMessage(message: String?) {
        view?.showMessage(message)
    }
}
