/*
 * Factory that never builds a player: create returns null for any context and config.
 */
package app.player3

import android.content.Context
import com.renvolia.framework.videoplayer.VideoConfig as PlayerConfig
import players.PlayerFactory
import com.renvolia.framework.videoplayer.VideoPlayer as PlayerHandle

class NoOpPlayerFactory : PlayerFactory<Any>() {
    override fun create(context: Context, config: PlayerConfig): PlayerHandle? = null
}
