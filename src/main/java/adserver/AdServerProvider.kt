package adserver

import android.content.Context
import privizo.AdvertConfig
import privizo.AdvertMedia
import privizo.AdvertType
import privizo.AdvertView
import privizo.PlaceholderAdvertProvider

/**
 * Stand-in for the ad server's provider, which is not in this build: a banner is a placeholder
 * advert (privizo.PlaceholderAdvertProvider); a live audio pre-roll plays before the station's
 * stream (AudioPreRollView).
 */
object AdServerProvider : PlaceholderAdvertProvider() {
    enum class AdType : AdvertType { BANNER, LIVE_AUDIO_PRE_ROLL }

    override fun createView(context: Context, config: AdvertConfig): AdvertView =
        if (config.type == AdType.LIVE_AUDIO_PRE_ROLL) AudioPreRollView(context, config) else super.createView(context, config)

    override fun createMedia(config: AdvertConfig): AdvertMedia =
        preRollMedia(config) ?: throw IllegalArgumentException("No ad server zone in $config")
}
