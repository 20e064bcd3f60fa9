/*
 * Publishes cast availability from an attached player: attachPlayer seeds castAvailable with the
 * player's current state and subscribes, after which cast-device events update it, and onCleared
 * unsubscribes.
 */
package app.cast

import androidx.lifecycle.MutableLiveData
import app.player.ui.PlayerViewModel
import player.PlayerController
import player.PlayerEvent
import player.PlayerEventListener

/**
 * ViewModel exposing whether cast devices are available
 */
class CastViewModel : PlayerViewModel(), PlayerEventListener {
    val castAvailable = MutableLiveData<Boolean>()

    override fun onCleared() {
        super.onCleared()
        player?.removeListener(this)
        player = null
    }

    override fun playerEventReceived(evt: PlayerEvent) {
        // Other event kinds leave the value unchanged.
        if (evt.kind == PlayerEvent.Kind.CAST_DEVICES_PRESENT) {
            castAvailable.postValue(true)
        } else if (evt.kind == PlayerEvent.Kind.NO_CAST_DEVICES_PRESENT) {
            castAvailable.postValue(false)
        }
    }

    /**
     * The previous player is unsubscribed first so its events no longer change castAvailable.
     */
    fun attachPlayer(player: PlayerController) {
        this.player?.removeListener(this)
        this.player = player
        castAvailable.postValue(player.isCastAvailable)
        player.addListener(this)
        player.refresh()
    }
}
