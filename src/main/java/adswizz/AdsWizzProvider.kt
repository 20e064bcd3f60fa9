package adswizz

import privizo.AdvertType
import privizo.PlaceholderAdvertProvider

/**
 * Stand-in for the AdsWizz provider (its SDK is not served): it answers with a placeholder advert (privizo.PlaceholderAdvertProvider).
 */
object AdsWizzProvider : PlaceholderAdvertProvider() {
    enum class AdType : AdvertType { AD_COMPANION }
}
