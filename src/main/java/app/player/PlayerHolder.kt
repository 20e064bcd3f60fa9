package app.player

import player.PlayerController
import timer.PlayerHolderBase

/**
 * Player Holder used to hold a reference to the player controller.
 */
class PlayerHolder(override val player: PlayerController?) : PlayerHolderBase(player) {
    companion object {
        /**
         * Shared holder with no player; SleepTimer uses it until setConfig, so its pause does
         * nothing before then.
         */
        private val defaultHolder = PlayerHolder(null)

        /**
         * Get the default instance that has no player controller
         */
        @JvmStatic
        fun getDefault(): PlayerHolder = defaultHolder
    }
}
