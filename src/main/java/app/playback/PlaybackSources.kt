package app.playback

import com.renvolia.templateapp.core.schedule.Episode
import android.content.Context
import app.availability.ServiceAvailabilityCheck
import app.content.AppContentManager
import app.content.replacePlatformTokens
import app.download.DownloadManager
import app.player2.ServiceSourceHandler
import com.google.android.exoplayer2.source.MediaSource
import com.renvolia.templateapp.core.od.ODItem
import com.renvolia.templateapp.core.startup.Startup
import player.MediaCollection
import player.MediaItem
import player.MediaUrlTransformer
import player.PlayerController
import player.PlayerEventType
import player.PlayerService
import player.exo.ExoPlayerController

/** A station's live source: its HQ and LQ streams. */
class StationSource(private val station: Startup.Station, private val advert: Startup.Advert?) : ServiceSourceHandler {
    override val type = PlayerEventType.IP
    override var failed = false
    private val hq by lazy { MediaSourceFactory.createStationMedia(station, advert) }
    private val lq by lazy { MediaSourceFactory.createStationAdMedia(station, advert) }
    override fun hqStream(): MediaItem? = hq
    override fun lqStream(): MediaItem? = lq
}

/** An on-demand item's source: its enclosure. */
class ODSource(private val item: ODItem, private val advert: Startup.Advert?) : ServiceSourceHandler {
    override val type = PlayerEventType.IP_OD
    override var failed = false
    // Read at each play: an episode downloaded since it was last played plays from its file.
    override fun hqStream(): MediaItem? =
        MediaSourceFactory.createMedia(DownloadManager.getDownloadedUri(item) ?: item.rssItem.enclosureUrl, item.rssItem.enclosureType ?: "audio/mpeg", true, advert)
}

/** A schedule episode's source: its catch-up recording. */
class CatchupSource(private val episode: Episode) : ServiceSourceHandler {
    override val type = PlayerEventType.IP_OD
    override var failed = false
    override fun hqStream(): MediaItem? = MediaSourceFactory.createMedia(episode.catchupUrl, "audio/mpeg", true, null)
}

/**
 * Sets the player up for the app's content: stations and on-demand items get their sources when
 * first played, stream urls have their macros filled, HQ is used as [ServiceAvailabilityCheck]
 * allows, and streams load through [MediaSourceFactory]'s ExoPlayer factory (headers, cookies).
 */
object PlaybackSources {

    fun install(context: Context, player: ExoPlayerController) {
        CookieStorage.init(context)
        player.sourceBinder = ::bind
        player.mediaUrlTransformer = MediaUrlTransformer { url, _ -> url.replacePlatformTokens() }
        player.playbackPolicy = ServiceAvailabilityCheck()
        @Suppress("UNCHECKED_CAST")
        (MediaSourceFactory.mediaSources as? MediaCollection<MediaSource, MediaItem>)?.let { player.mediaFactory = it }
    }

    private fun advert(station: Startup.Station?): Startup.Advert? =
        station?.adverts?.firstOrNull { it.type == Startup.AdvertType.IN_STREAM }

    fun bind(service: PlayerService, player: PlayerController) {
        when (service) {
            is Startup.Station -> StationSource(service, advert(service)).bindService(service, player, null)
            is ODItem -> ODSource(service, advert(AppContentManager.getCurrentStation())).bindService(service, player, null)
            is Episode -> CatchupSource(service).bindService(service, player, null)
        }
    }
}
