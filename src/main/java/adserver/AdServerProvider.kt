package adserver

import android.content.Context
import privizo.AdvertConfig
import privizo.AdvertMedia
import privizo.AdvertType
import privizo.AdvertView
import privizo.PlaceholderAdvertProvider
import privizo.PlaceholderAdvertView

/**
 * Stand-in for the ad server's provider, which is not in this build: a banner is a placeholder
 * advert (privizo.PlaceholderAdvertProvider); an interstitial (the splash advert) is a placeholder
 * that fills its slot and closes after the ad server's display time; a live audio pre-roll plays
 * before the station's stream (AudioPreRollView).
 */
object AdServerProvider : PlaceholderAdvertProvider() {
    enum class AdType : AdvertType { BANNER, LIVE_AUDIO_PRE_ROLL, INTERSTITIAL }

    /** How long the stand-in ad server shows an interstitial's creative. */
    const val INTERSTITIAL_DISPLAY_MILLIS = 1000L

    override fun createView(context: Context, config: AdvertConfig): AdvertView = when (config.type) {
        AdType.LIVE_AUDIO_PRE_ROLL -> AudioPreRollView(context, config)
        AdType.INTERSTITIAL -> PlaceholderAdvertView(context, config, INTERSTITIAL_DISPLAY_MILLIS)
        else -> super.createView(context, config)
    }

    override fun createMedia(config: AdvertConfig): AdvertMedia =
        preRollMedia(config) ?: throw IllegalArgumentException("No ad server zone in $config")
}
