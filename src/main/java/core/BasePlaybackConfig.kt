package core

import app.analytics.Tracker
import app.image.ImageRequestFactory
import com.renvolia.framework.lifecycle.AppLifecycleManager
import player.Player
import session.MediaSessionHandler

/** What a car playback manager works through: the player, the media session, images, analytics, the lock screen. */
open class BasePlaybackConfig(
    open val player: Player?,
    open val mediaSessionHandler: MediaSessionHandler?,
    open val imageRequestFactory: ImageRequestFactory?,
    open val analytics: Tracker?,
    open val lifecycleManager: AppLifecycleManager?,
    open val lockAppWhenRunning: Boolean,
    open val lockscreenActivityClass: Class<*>
)
