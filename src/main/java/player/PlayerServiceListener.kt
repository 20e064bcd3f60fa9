package player

/**
 * Told when the player moves to another service, and when the source it plays from changes
 * (null when nothing is loaded).
 */
interface PlayerServiceListener {
    fun onServiceChanged(service: PlayerService?) {}
    fun onPlayerStateChanged(event: PlayerStateEvent?) {}
}
