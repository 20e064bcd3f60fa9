// Stand-in for the AdsWizz SDK player integration (the SDK is not served by the registry): the
// source factory plays items through the plain ExoPlayer factory it is configured with, with no
// ad insertion; the reporter logs what it is given.
package player.adswizz

import com.google.android.exoplayer2.source.MediaSource
import logging.Logger
import player.MediaCollection
import player.MediaItem
import player.PlayerService
import player.PlaylistSource
import player.exo.ExoConfig
import player.exo.ExoSourceFactory

/** Receives the SDK's analytics events. */
object Analytics {
    fun report(event: String) = Logger.debug(this, event)
}

class AdSwizzConfig(
    val installationId: String = "",
    val playerId: String = "",
    val origin: String? = null,
    val adSource: MediaCollection<MediaSource, MediaItem> = ExoSourceFactory(ExoConfig()),
    val lifecycleManager: Any? = null,
    val reporter: Analytics? = null
) {
    object Defaults {
        fun create(): AdSwizzConfig = AdSwizzConfig()
    }
}

class AdSwizzSourceFactory(private var config: AdSwizzConfig) : MediaCollection<MediaSource, MediaItem>() {

    fun setConfig(config: AdSwizzConfig) {
        this.config = config
    }

    override fun create(item: MediaItem, source: PlaylistSource?, service: PlayerService?): MediaSource =
        config.adSource.create(item, source, service)
}
