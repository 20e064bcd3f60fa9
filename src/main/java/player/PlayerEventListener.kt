/*
 * Callback for each event a player sends to its listeners.
 */
package player

interface PlayerEventListener {
    fun playerEventReceived(evt: PlayerEvent)
}
