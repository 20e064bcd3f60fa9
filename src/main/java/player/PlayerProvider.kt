package player

/** Holds the app's player service; startup hands it over once the core is up. */
interface PlayerProvider<T : PlayerService> {
    fun setPlayerService(service: T)
}
