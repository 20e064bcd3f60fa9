package player

/**
 * The kind of source a service plays from: a live stream (IP) or an on-demand item (IP_OD); CLICK is
 * the user's click on a video ad that its OM tracker (cylalix.video) reports.
 */
enum class PlayerEventType {
    IP,
    IP_OD,
    CLICK
}
