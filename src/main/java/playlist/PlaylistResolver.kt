/*
 * Turns a media item into a PlaylistResult. A media interceptor gets the first chance, and if it
 * returns a handler, that handler resolves the item using the original URL. Otherwise the URL
 * passes through the optional transformer, and a parser is chosen from the extension of the
 * transformed string. Null comes back when the item has no URL or when the transformed URL is
 * malformed.
 */
package playlist

import kotlinx.coroutines.CoroutineScope
import logging.Logger
import m3u.M3uParser
import m3u8.M3u8Parser
import player.MediaInterceptor
import player.MediaItem
import player.MediaUrlTransformer
import player.PlaylistResult
import pls.PlsParser
import app.framework.extensions.hasExtension
import java.net.MalformedURLException
import java.net.URL

object PlaylistResolver {

    suspend fun resolve(
        item: MediaItem,
        isHq: Boolean,
        mediaInterceptor: MediaInterceptor?,
        mediaUrlTransformer: MediaUrlTransformer?,
        parentScope: CoroutineScope
    ): PlaylistResult? {
        val mediaUrl = item.mediaUrl ?: return null
        // A missing extras map becomes an empty one, so every resolver receives a map.
        val extras = item.extras ?: HashMap()
        val mimeType = item.mimeType
        val persistPlaybackPosition = item.shouldPersistPlaybackPosition()
        if (mediaInterceptor != null) {
            val intercepted = mediaInterceptor.intercept(item)
            if (intercepted != null) {
                // The interceptor's handler gets the untransformed URL; the transformer below is
                // skipped on this path.
                return intercepted.resolvePlaylist(
                    isHq,
                    mediaUrl,
                    mimeType,
                    persistPlaybackPosition,
                    extras,
                    parentScope
                )
            }
        }
        // A transformer that returns null leaves the original URL in use.
        val transformedUrl = mediaUrlTransformer?.transform(mediaUrl, item) ?: mediaUrl
        val url = try {
            // The URL object only drives the extension checks below; the parsers receive the
            // string form.
            URL(transformedUrl)
        } catch (exception: MalformedURLException) {
            Logger.error(item, exception, "Error parsing playlist url $mediaUrl")
            return null
        }
        // The branches are checked in order and the first match wins; each branch builds a fresh
        // parser.
        return when {
            url.hasExtension("m3u8") -> M3u8Parser().parse(
                isHq,
                transformedUrl,
                mimeType,
                persistPlaybackPosition,
                extras,
                parentScope
            )

            url.hasExtension("m3u") -> M3uParser().parse(
                isHq,
                transformedUrl,
                mimeType,
                persistPlaybackPosition,
                extras,
                parentScope
            )

            url.hasExtension("pls") -> PlsParser().parse(
                isHq,
                transformedUrl,
                mimeType,
                persistPlaybackPosition,
                extras,
                parentScope
            )

            // Unknown extensions are parsed as M3U8
            else -> M3u8Parser().parse(
                isHq,
                transformedUrl,
                mimeType,
                persistPlaybackPosition,
                extras,
                parentScope
            )
        }
    }

}
