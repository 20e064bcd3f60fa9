package app.cast

import androidx.lifecycle.MutableLiveData
import viewmodel.PlayerViewModel
import player.PlayerController
import player.PlayerEvent
import player.PlayerEventListener

/**
 * ViewModel exposing whether cast devices are available
 */
class CastViewModel : PlayerViewModel(), PlayerEventListener {
    private var player: PlayerController? = null

    val castAvailable = MutableLiveData<Boolean>()

    override fun onCleared() {
        super.onCleared()
        // Removing the listener stops the player calling back into a cleared view model.
        player?.removeListener(this)
        player = null
    }

    override fun playerEventReceived(evt: PlayerEvent) {
        // Other event kinds leave castAvailable unchanged.
        if (evt.kind == PlayerEvent.PlayerEventKind.CAST_DEVICES_PRESENT) {
            castAvailable.o(true)
        } else if (evt.kind == PlayerEvent.PlayerEventKind.NO_CAST_DEVICES_PRESENT) {
            castAvailable.o(false)
        }
    }

    fun attachPlayer(player: PlayerController) {
        this.player = player
        // Seeded from the player's current state, so there is a value before any cast event
        // arrives.
        castAvailable.o(player.isCastAvailable)
        player.addListener(this)
        player.refresh()
    }
}
