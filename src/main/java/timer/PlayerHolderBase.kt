package timer

import player.PlayerController

/**
 * Holds the player a timer acts on; null when there is none.
 */
abstract class PlayerHolderBase(open val player: PlayerController?)
