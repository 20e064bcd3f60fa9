package adserver

import privizo.AdvertType
import privizo.NoAdvertProvider

/**
 * Stand-in for the ad server's provider, which is not in this build: it shows no advert.
 */
object AdServerProvider : NoAdvertProvider() {
    enum class AdType : AdvertType { BANNER, LIVE_AUDIO_PRE_ROLL }
}
