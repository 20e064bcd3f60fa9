package player.exo

import okhttp3.Interceptor
import okhttp3.Response
import player.MediaItem
import player.PlayerService
import player.PlayerStateEvent

/** Ad integrations an ExoPlayer source factory can attach. */
enum class AdProvider {
    NONE,
    IMA
}

/**
 * An OkHttp interceptor that also sees what is being played: the item, its source and service.
 */
abstract class ExoInterceptor {
    abstract fun intercept(chain: Interceptor.Chain, bearer: MediaItem, source: PlayerStateEvent, service: PlayerService): Response
}

class ExoConfig(
    val adProvider: AdProvider = AdProvider.NONE,
    val interceptor: List<ExoInterceptor> = emptyList()
)

private val hlsMimeTypes = setOf("application/x-mpegurl", "application/vnd.apple.mpegurl", "audio/mpegurl", "audio/x-mpegurl")

fun isHls(mimeType: String?): Boolean = mimeType?.lowercase() in hlsMimeTypes
