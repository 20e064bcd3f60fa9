package exoplayer

import android.content.Context
import app.playback.PlaybackSources
import app.player2.PlaybackService
import player.PlayerEvent
import player.PlayerEventListener
import player.PlayerHolder
import player.exo.ExoPlayerController

/**
 * Creates the app's ExoPlayer-based player once, sets it up for the app's content
 * ([PlaybackSources]), attaches it to [PlayerHolder] and starts the playback service when playback
 * begins.
 */
object ExoPlayerManager {

    var controller: ExoPlayerController? = null
        private set

    fun init(context: Context) {
        if (controller != null) return
        val appContext = context.applicationContext
        controller = ExoPlayerController(appContext).also { player ->
            PlaybackSources.install(appContext, player)
            PlayerHolder.attach(player)
            player.addListener(object : PlayerEventListener {
                private var active = false
                override fun playerEventReceived(evt: PlayerEvent) {
                    if (evt.kind != PlayerEvent.Kind.PLAYBACK) return
                    val nowActive = evt.state == PlayerEvent.PlaybackState.PLAYING || evt.state == PlayerEvent.PlaybackState.BUFFERING
                    if (nowActive && !active) PlaybackService.start(appContext)
                    active = nowActive
                }
            })
        }
    }
}
