// Stand-in for the Triton Digital SDK player integration (the SDK is not served by the registry):
// Triton items carry their stream in SDK extras, which only the SDK reads, so the factories here
// can only play an item that also has a plain url, through ExoPlayer.
package player.triton

import android.os.Bundle
import com.google.android.exoplayer2.source.MediaSource
import player.AdItem
import player.MediaCollection
import player.MediaItem
import player.PlayerService
import player.PlaylistSource
import player.exo.ExoSourceFactory

/** Told of SDK events (cue points, ads); all optional. */
interface TritonListener

class TritonConfig(val listener: TritonListener? = null)

/** A station played by the SDK from its broadcaster/mount extras. */
class TritonSdkItem(extras: Bundle) : MediaItem {
    val sdkExtras: Bundle = extras
    override val mediaUrl: String? = null
    override val mimeType: String? = null
    override val extras: HashMap<String, Any>? = null
}

/** An on-demand stream played by the SDK. */
class TritonStream(private val persistPlaybackPosition: Boolean, val sdkExtras: Bundle) : MediaItem {
    override val mediaUrl: String? = null
    override val mimeType: String? = null
    override val extras: HashMap<String, Any>? = null
    override fun shouldPersistPlaybackPosition(): Boolean = persistPlaybackPosition
}

open class TritonSourceFactory(val config: TritonConfig) : MediaCollection<MediaSource, MediaItem>() {
    private val exo = ExoSourceFactory<MediaItem>()
    override fun create(item: MediaItem, source: PlaylistSource?, service: PlayerService?): MediaSource =
        exo.create(item, source, service)
}

class TritonAdSourceFactory(val config: TritonConfig) : MediaCollection<MediaSource, AdItem>() {
    private val exo = ExoSourceFactory<AdItem>()
    override fun create(item: AdItem, source: PlaylistSource?, service: PlayerService?): MediaSource =
        exo.create(item, source, service)
}
