package player

/** Holds the app's player service; startup hands it over once the core is up. */
interface PlayerProvider<T> {
    fun setPlayerService(service: T)
}
