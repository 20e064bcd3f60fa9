// Stand-in for the ad server SDK's live audio pre-roll (the SDK is not served): when the user
// starts a live station, the station waits while the SDK plays the zone's pre-roll on its own
// ExoPlayer, showing the placeholder creative meanwhile, then the station's stream starts. The ad
// server answers the zone with a short tone from the stub server (its /audio/od/ route).
package adserver

import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import app.content.AppContentManager
import com.renvolia.templateapp.core.startup.Startup
import player.PlayerEvent
import player.PlayerEventListener
import player.PlayerHolder
import player.PlayerService
import privizo.AdvertConfig
import privizo.AdvertEvent
import privizo.AdvertListener
import privizo.AdvertMedia
import privizo.PlaceholderAdvertView

/** The zone's pre-roll audio: a short tone from the server the advert names; null without one. */
fun preRollMedia(config: AdvertConfig): AdvertMedia? {
    val host = config.configProperties["ad_server_host"] as? String ?: return null
    val zone = config.configProperties["display_zone"] as? String ?: return null
    return object : AdvertMedia {
        override val uri: Uri = Uri.parse("${host.trimEnd('/')}/audio/od/$zone.wav?seconds=2")
        override val mimeType = "audio/wav"
    }
}

class AudioPreRollView(context: Context, private val config: AdvertConfig) : privizo.AdvertView(context), PlayerEventListener {
    private val main = Handler(Looper.getMainLooper())
    private val listeners = mutableListOf<AdvertListener>()
    private var creative: PlaceholderAdvertView? = null
    private var adPlayer: ExoPlayer? = null
    /** The station whose feed lists this pre-roll (the current one when the slot is made). */
    private val station = AppContentManager.getCurrentStation()
    /** The station the pre-roll has played for, until its playback stops. */
    private var playedFor: PlayerService? = null

    init {
        PlayerHolder.addListener(this)
    }

    override fun playerEventReceived(evt: PlayerEvent) {
        if (evt.kind != PlayerEvent.Kind.PLAYBACK || adPlayer != null) return
        val service = PlayerHolder.currentService
        when (evt.state) {
            PlayerEvent.PlaybackState.BUFFERING, PlayerEvent.PlaybackState.PLAYING ->
                if (service is Startup.Station && service.stationId == station?.stationId && service != playedFor) {
                    playedFor = service
                    // After the player has finished starting: its stream is dropped while the pre-roll plays.
                    main.post { start() }
                }
            PlayerEvent.PlaybackState.STOPPED -> playedFor = null
            else -> {}
        }
    }

    private fun start() {
        val media = preRollMedia(config)
        if (media == null) {
            report(AdvertEvent(AdvertEvent.EventType.FAILED, Bundle().apply { putString("error", "No ad server zone") }))
            return
        }
        val player = ExoPlayer.Builder(context).build()
        adPlayer = player
        PlayerHolder.controller.stop()
        player.addListener(object : Player.Listener {
            override fun onPlaybackStateChanged(state: Int) {
                if (state == Player.STATE_READY && creative == null) {
                    // The creative that shows while the pre-roll plays reports loaded and shown.
                    creative = PlaceholderAdvertView(context, config).also {
                        it.setListener(object : AdvertListener { override fun onEvent(event: AdvertEvent) = report(event) })
                        addView(it)
                    }
                }
                if (state == Player.STATE_ENDED) finish(null)
            }

            override fun onPlayerError(error: PlaybackException) = finish(error.message)
        })
        player.setMediaItem(MediaItem.Builder().setUri(media.uri).setMimeType(media.mimeType).build())
        player.prepare()
        player.playWhenReady = true
    }

    /** The pre-roll is over (or failed): its creative goes and the station's stream starts. */
    private fun finish(error: String?) {
        adPlayer?.release() ?: return
        adPlayer = null
        creative?.let { it.destroy(); removeView(it) }
        creative = null
        report(AdvertEvent(if (error == null) AdvertEvent.EventType.CLOSED else AdvertEvent.EventType.FAILED,
            error?.let { Bundle().apply { putString("error", it) } }))
        PlayerHolder.controller.play()
    }

    private fun report(event: AdvertEvent) = listeners.toList().forEach { it.onEvent(event) }

    override fun setListener(listener: AdvertListener) {
        if (listener !in listeners) listeners += listener
    }

    override fun removeListener(listener: AdvertListener) {
        listeners -= listener
    }

    override fun resume() {}

    override fun destroy() {
        PlayerHolder.removeListener(this)
        adPlayer?.release()
        adPlayer = null
        listeners.clear()
        removeAllViews()
    }
}
