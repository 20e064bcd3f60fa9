// Stand-in for the consent SDK's models (io.didomi.sdk:android, not served here), written from their
// callers in app/consent2.
package io.didomi.sdk.models

/** A snapshot of the user's choices, as UserStatusBuilder builds it. */
data class UserStatus(
    val purposes: Purposes,
    val vendors: Vendors,
    val userId: String,
    val created: String,
    val updated: String,
    val consentString: String,
    val addtlConsent: String,
    val regulation: String
) {
    data class Ids(val disabled: Set<String>, val enabled: Set<String>)

    data class Purposes(val global: Ids, val consent: Ids, val legitimateInterest: Ids, val essential: Set<String>)

    data class Vendors(
        val global: Ids,
        val globalConsent: Ids,
        val globalLegitimateInterest: Ids,
        val consent: Ids,
        val legitimateInterest: Ids
    )
}

data class SpecialFeature(
    val id: String,
    val iabId: String? = null,
    val name: String = "",
    val description: String = "",
    val descriptionLegal: String = ""
)

/** One cookie or storage entry a vendor declares. */
data class DeviceStorageDisclosure(
    val identifier: String = "",
    val type: String? = null,
    val maxAgeSeconds: Long? = null,
    val domain: String? = null,
    val purposes: List<String>? = null,
    val didomiPurposes: List<String>? = null
)

data class DeviceStorageDisclosures(val disclosures: List<DeviceStorageDisclosure>? = null)
