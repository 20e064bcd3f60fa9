package exoplayer

import android.content.Context
import player.PlayerHolder
import player.exo.ExoPlayerController

/**
 * Creates the app's ExoPlayer-based player once and attaches it to [PlayerHolder].
 */
object ExoPlayerManager {

    var controller: ExoPlayerController? = null
        private set

    fun init(context: Context) {
        if (controller != null) return
        controller = ExoPlayerController(context.applicationContext).also { PlayerHolder.attach(it) }
    }
}
