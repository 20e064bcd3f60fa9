/*
 * Carries purpose and vendor ID sets, split into enabled and disabled and into consent and
 * legitimate interest, with a flag for sending an API event and its action name. The companion
 * factory turns a sync response into these parameters. It never leaves a set null, even though
 * every set field allows null.
 */
package app.consent2

import io.didomi.sdk.user.sync.model.ResponseConsents

data class UserStatusParameters(
    val enabledConsentPurposeIds: Set<String>? = emptySet(),
    val disabledConsentPurposeIds: Set<String>? = emptySet(),
    val enabledLIPurposeIds: Set<String>? = emptySet(),
    val disabledLIPurposeIds: Set<String>? = emptySet(),
    val enabledConsentVendorIds: Set<String>? = emptySet(),
    val disabledConsentVendorIds: Set<String>? = emptySet(),
    val enabledLIVendorIds: Set<String>? = emptySet(),
    val disabledLIVendorIds: Set<String>? = emptySet(),
    val sendAPIEvent: Boolean = false,
    val eventAction: String? = null
) {
    companion object {
        /**
         * Build a UserStatusParameters from a ResponseConsents object.
         * If null is passed, it returns an empty object
         */
        fun fromSyncConsents(syncConsents: ResponseConsents?): UserStatusParameters {
            // A null response gives all eight sets empty, sendAPIEvent false and eventAction null.
            return if (syncConsents == null) {
                UserStatusParameters()
            } else {
                // orEmpty maps any null set in the response to an empty set; sendAPIEvent and
                // eventAction keep their defaults.
                UserStatusParameters(
                    enabledConsentPurposeIds = syncConsents.getEnabledConsentPurposeIds().orEmpty(),
                    disabledConsentPurposeIds = syncConsents.getDisabledConsentPurposeIds().orEmpty(),
                    enabledLIPurposeIds = syncConsents.getEnabledLIPurposeIds().orEmpty(),
                    disabledLIPurposeIds = syncConsents.getDisabledLIPurposeIds().orEmpty(),
                    enabledConsentVendorIds = syncConsents.getEnabledConsentVendorIds().orEmpty(),
                    disabledConsentVendorIds = syncConsents.getDisabledConsentVendorIds().orEmpty(),
                    enabledLIVendorIds = syncConsents.getEnabledLIVendorIds().orEmpty(),
                    disabledLIVendorIds = syncConsents.getDisabledLIVendorIds().orEmpty()
                )
            }
        }
    }
}
