/*
 * Bundles the collaborators AutoPlaybackManager forwards to and passes each one unchanged to
 * BasePlaybackConfig. Every field is read-only, so changing any collaborator means building a new
 * config and passing it to setConfig.
 */
package app.androidauto.playback

import app.analytics.Tracker
import com.renvolia.framework.androidauto.view.activity.androidautolockscreen.AndroidAutoLockScreenActivity
import core.BasePlaybackConfig
import app.image.ImageRequestFactory
import com.renvolia.framework.lifecycle.AppLifecycleManager
import session.MediaSessionHandler
import player.Player

class PlaybackConfig(
    override val player: Player?,
    override val mediaSessionHandler: MediaSessionHandler?,
    override val imageRequestFactory: ImageRequestFactory?,
    override val analytics: Tracker? = null,
    override val lifecycleManager: AppLifecycleManager?,
    override val lockAppWhenRunning: Boolean = true,
    override val lockscreenActivityClass: Class<*> = AndroidAutoLockScreenActivity::class.java
) : BasePlaybackConfig(
    player,
    mediaSessionHandler,
    imageRequestFactory,
    analytics,
    lifecycleManager,
    lockAppWhenRunning,
    lockscreenActivityClass
) {
    companion object {
        @JvmStatic
        val default: PlaybackConfig = PlaybackConfig(
            null,
            null,
            null,
            null,
            null
        )
    }
}
