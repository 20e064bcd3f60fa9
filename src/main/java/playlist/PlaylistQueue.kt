package playlist

import player.PlayerHolder
import player.PlayerService

/**
 * The app's play queue: a list of services and the one playing, on the app's player.
 */
object PlaylistQueue {

    fun play(services: List<PlayerService>, index: Int) = PlayerHolder.play(services, index)

    /** Moves the queue to the service at index, which then plays. */
    fun setCurrentIndex(services: List<PlayerService>, index: Int) = play(services, index)
}
