package com.renvolia.templateapp.viewmodel.adapter.tracks

import player.PlayerService
import app.player.ui.PlayerViewModel

class TrackPlayableItemVM : PlayerViewModel() {

    // region Overrides

    override fun isCurrentService(service: PlayerService?): Boolean {
        // Before an item is bound this is the base check; after that, a null id never counts as a
        // match.
        val item = currentService ?: return super.isCurrentService(service)
        if (super.isCurrentService(service)) return true
        // Also current when the bound item's id matches the player's current service id
        return currentService?.id?.equals(item.player.currentService?.id) == true
    }

    // endregion
}
