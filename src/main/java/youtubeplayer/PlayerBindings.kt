@file:JvmName("PlayerBindings")

package youtubeplayer

import com.renvolia.framework.youtube.AIMYouTubePlayerView

/**
 * Sets up the player view with its config and starts the player; nothing happens without a config.
 */
fun AIMYouTubePlayerView.bindPlayer(config: PlayerConfig?, controllerAware: PlayerControllerAware?) {
    config ?: return
    initialise(config, controllerAware)
    initPlayer()
}
