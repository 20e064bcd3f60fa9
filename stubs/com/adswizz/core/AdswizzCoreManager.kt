// Stand-in for the AdsWizz SDK's core manager (the SDK is not served): the player id and the
// privacy choices (GDPR consent, CCPA) the SDK's requests carry; the integrator sets them.
package com.adswizz.core

object AdswizzCoreManager {
    enum class GDPRConsent(val rawValue: String) { NOT_APPLICABLE("-1"), DENIED("0"), GRANTED("1") }

    /** The IAB US privacy string: version 1, then notice given, opted out of sale, LSPA ('Y', 'N', '-'). */
    class CCPAConfig(val notice: Char = '-', val optOut: Char = '-', val lspa: Char = '-') {
        fun stringValue() = "1$notice$optOut$lspa"
    }

    var gdprConsent = GDPRConsent.NOT_APPLICABLE
    var ccpaConfig = CCPAConfig()

    @get:JvmName("playerIdValue")
    var playerId: String? = null

    fun getPlayerId(): String? = playerId
}
