package playback

import player.Player
import player.PlayerHolder

/** The app's player service: what startup sets up on the player (its error texts, its first queue). */
object PlayerService {
    fun setErrorState(state: PlayerErrorState) {
        PlayerHolder.errorState = state
    }

    /** Queues the services on the player without starting playback. */
    fun setQueue(services: List<player.PlayerService>, index: Int) {
        (PlayerHolder.controller as? Player)?.setServices(services, index)
    }

    /** Plays the service on its player. */
    fun play(service: player.PlayerService) = service.play()
}
