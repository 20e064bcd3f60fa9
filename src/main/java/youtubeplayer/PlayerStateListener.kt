package youtubeplayer

/**
 * Listens to a player view's state; the view keeps none yet.
 */
interface PlayerStateListener
