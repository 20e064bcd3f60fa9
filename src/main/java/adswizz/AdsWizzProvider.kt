package adswizz

import privizo.AdvertType
import privizo.NoAdvertProvider

/**
 * Stand-in for the AdsWizz provider (its SDK is not served): it shows no advert.
 */
object AdsWizzProvider : NoAdvertProvider() {
    enum class AdType : AdvertType { AD_COMPANION }
}
