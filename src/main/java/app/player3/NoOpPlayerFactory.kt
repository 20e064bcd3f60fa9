package app.player3

import android.content.Context
import players.PlayerConfig
import players.PlayerFactory
import players.PlayerHandle

class NoOpPlayerFactory : PlayerFactory<Any>() {
    /**
     * Always returns null, so no player handle is ever created.
     */
    override fun create(context: Context, config: PlayerConfig): PlayerHandle? = null
}
