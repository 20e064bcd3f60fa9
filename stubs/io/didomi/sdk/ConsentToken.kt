// Stand-in for the consent SDK's data types (io.didomi.sdk:android, not served here), written from
// their callers in app/consent2: the user's consent token, a consent status, a purpose and a vendor.
package io.didomi.sdk

import java.util.Date

enum class ConsentStatus { ENABLE, DISABLE, UNKNOWN }

/** A purpose of data processing; ids are the config's (IAB purposes and custom ones). */
data class Purpose(
    val id: String,
    val iabId: String? = null,
    val name: String = "",
    val description: String = "",
    val descriptionLegal: String = "",
    val isSpecialFeature: Boolean = false
)

/** A vendor with the purposes it asks consent for and those it claims under legitimate interest. */
data class Vendor(
    val id: String,
    val name: String = "",
    val purposeIds: List<String> = emptyList(),
    val legIntPurposeIds: List<String> = emptyList()
)

/** The user's choices: each map is keyed by the purpose's or vendor's id. */
data class ConsentToken(
    var created: Date,
    var updated: Date = created,
    var lastSyncDate: Date? = null,
    var lastSyncedUserId: String? = null,
    var tcfVersion: Int = 0,
    val enabledPurposes: MutableMap<String, Purpose> = HashMap(),
    val disabledPurposes: MutableMap<String, Purpose> = HashMap(),
    val enabledLegitimatePurposes: MutableMap<String, Purpose> = HashMap(),
    val disabledLegitimatePurposes: MutableMap<String, Purpose> = HashMap(),
    val enabledVendors: MutableMap<String, Vendor> = HashMap(),
    val disabledVendors: MutableMap<String, Vendor> = HashMap(),
    val enabledLegitimateVendors: MutableMap<String, Vendor> = HashMap(),
    val disabledLegitimateVendors: MutableMap<String, Vendor> = HashMap()
)
