package player

/**
 * Something the player can play: a station, an on-demand item or an episode.
 */
interface PlayerService
