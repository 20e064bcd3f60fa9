package player

/**
 * The kind of source a service plays from: a live stream (IP) or an on-demand item (IP_OD).
 */
enum class PlayerEventType {
    IP,
    IP_OD
}
