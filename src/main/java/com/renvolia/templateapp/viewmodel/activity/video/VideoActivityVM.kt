/*
 * Wires a video screen to a lazily created player view model and then tells the view it is
 * attached.
 */
package com.renvolia.templateapp.viewmodel.activity.video

import app.content.LazyViewModel
import app.station.StationCallbacks as StationIdHandler
import app.core.viewmodel.BaseViewModel
import app.player.ui.PlayerViewModel

class VideoActivityVM : BaseViewModel<VideoActivityVM.View2>() {

    // Properties --------------------------------------------------------------------------------------------------------------------------

    val playerViewModel by LazyViewModel(this, PlayerViewModel::class)

    // Initialization Methods --------------------------------------------------------------------------------------------------------------

    fun attach() {
        // Passes the current view, which may be null, to the player view model before the attach
        // notification.
        playerViewModel.attach(view)
        view?.onViewModelAttached(this)
    }

    interface View2 : BaseViewModel.ViewCallbacks<VideoActivityVM>, StationIdHandler
}
