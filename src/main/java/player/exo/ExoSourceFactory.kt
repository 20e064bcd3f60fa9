/*
 * Turns one media item into an ExoPlayer MediaSource on each call to create. Each call builds its
 * own OkHttp client around the config's interceptors, picks a file or network data source from the
 * url's scheme, and picks HLS or progressive loading from the mime type or the url's path.
 */
package player.exo

import android.net.Uri
import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSource
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.upstream.FileDataSource
import okhttp3.OkHttpClient
import player.AdItem
import player.MediaCollection
import player.MediaItem
import player.PlayerService
import player.PlaylistSource
import java.net.URL
import com.google.android.exoplayer2.MediaItem as ExoMediaItem

/**
 * Builds ExoPlayer sources for media items: HLS for m3u8 urls or HLS mime types, progressive
 * otherwise, loaded through OkHttp with the config's interceptors.
 */
open class ExoSourceFactory<M : MediaItem>(private val config: ExoConfig = ExoConfig()) : MediaCollection<MediaSource, M>() {

    override fun create(item: M, source: PlaylistSource?, service: PlayerService?): MediaSource {
        // Interceptors are added only when both source and service are given; otherwise the client
        // has none.
        val client = OkHttpClient.Builder().apply {
            if (source != null && service != null) {
                config.interceptor.forEach { interceptor ->
                    addInterceptor { chain -> interceptor.intercept(chain, item, source, service) }
                }
            }
        }.build()
        // A missing url becomes an empty string, which has no scheme and so loads through OkHttp.
        val url = item.mediaUrl ?: ""
        // A downloaded file is read from the device.
        val dataSourceFactory = if (Uri.parse(url).scheme == "file") FileDataSource.Factory() else OkHttpDataSource.Factory(client)
        val exoItem = ExoMediaItem.Builder().setUri(Uri.parse(url)).setMimeType(item.mimeType).build()
        // The path leaves out the query, so "…/live.m3u8?token=x" counts as HLS. A relative or
        // malformed url throws in URL() and counts as not HLS.
        val hls = isHls(item.mimeType) || runCatching { URL(url).path.endsWith(".m3u8") }.getOrDefault(false)
        return if (hls) {
            HlsMediaSource.Factory(dataSourceFactory).createMediaSource(exoItem)
        } else {
            ProgressiveMediaSource.Factory(dataSourceFactory).createMediaSource(exoItem)
        }
    }
}

/** The same for adverts. */
class ExoAdSourceFactory(config: ExoConfig = ExoConfig()) : ExoSourceFactory<AdItem>(config)
