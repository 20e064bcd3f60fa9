/*
 * Extension functions on ConsentToken read, copy, replace and serialize its eight id-keyed maps of
 * purposes and vendors, split by enabled or disabled and by consent or legitimate interest. Status
 * lookups check the enabled map before the disabled one and fall back to UNKNOWN. The id getters
 * return detached snapshots of key sets. updateConsentSets changes the token's maps in place, so a
 * caller that needs the previous state should take copyOf first. toJson writes the same maps out
 * as id arrays, together with the token's dates.
 */
package app.consent2

import io.didomi.sdk.ConsentStatus
import io.didomi.sdk.ConsentToken
import io.didomi.sdk.Purpose
import io.didomi.sdk.Vendor
import org.json.JSONArray
import org.json.JSONObject
import java.util.HashSet

fun ConsentToken.getVendorStatus(vendor: Vendor): ConsentStatus = getVendorStatusById(vendor.id)

/**
 * Kotlin's in on a Map tests keys, and the enabled map is checked first, so an id found in both
 * maps yields ENABLE.
 */
fun ConsentToken.getLegitimatePurposeStatus(purposeId: String): ConsentStatus {
    return when (purposeId) {
        in enabledLegitimatePurposes -> ConsentStatus.ENABLE
        in disabledLegitimatePurposes -> ConsentStatus.DISABLE
        else -> ConsentStatus.UNKNOWN
    }
}

/**
 * Each map is rebuilt with toMutableMap, so a later clear or putAll on the copy leaves this
 * token's maps untouched, though the Purpose and Vendor objects themselves are still shared
 * between the two.
 */
fun ConsentToken.copyOf(): ConsentToken {
    return copy(
        enabledPurposes = enabledPurposes.toMutableMap(),
        disabledPurposes = disabledPurposes.toMutableMap(),

        enabledLegitimatePurposes = enabledLegitimatePurposes.toMutableMap(),
        disabledLegitimatePurposes = disabledLegitimatePurposes.toMutableMap(),

        enabledVendors = enabledVendors.toMutableMap(),
        disabledVendors = disabledVendors.toMutableMap(),

        enabledLegitimateVendors = enabledLegitimateVendors.toMutableMap(),
        disabledLegitimateVendors = disabledLegitimateVendors.toMutableMap(),
    )
}

// Replaces the stored purposes and vendors; returns false when nothing differs.
fun ConsentToken.updateConsentSets(
    enabledPurposes: Set<Purpose>?,
    disabledPurposes: Set<Purpose>?,

    enabledLegitimatePurposes: Set<Purpose>?,
    disabledLegitimatePurposes: Set<Purpose>?,

    enabledVendors: Set<Vendor>?,
    disabledVendors: Set<Vendor>?,

    enabledLegitimateVendors: Set<Vendor>?,
    disabledLegitimateVendors: Set<Vendor>?
): Boolean {
    // A null argument never equals a HashSet, so it always counts as a change and later empties
    // that map. Equality is by set contents of Purpose and Vendor values, not by map keys.
    // Example: stored enabledPurposes {a}, argument {a}, and all seven other pairs equal gives
    // false with no mutation.
    val purposesChanged =
        HashSet(this.enabledPurposes.values) != enabledPurposes ||
                HashSet(this.disabledPurposes.values) != disabledPurposes ||

                HashSet(this.enabledLegitimatePurposes.values) != enabledLegitimatePurposes ||
                HashSet(this.disabledLegitimatePurposes.values) != disabledLegitimatePurposes ||

                HashSet(this.enabledVendors.values) != enabledVendors ||
                HashSet(this.disabledVendors.values) != disabledVendors ||

                HashSet(this.enabledLegitimateVendors.values) != enabledLegitimateVendors ||
                HashSet(this.disabledLegitimateVendors.values) != disabledLegitimateVendors
    if (!purposesChanged) {
        return false
    }
    // Maps are cleared and refilled in place rather than replaced, which requires them to be
    // mutable, and anything holding a reference to them sees the change. Entries are keyed by id,
    // so two items sharing an id leave only the last one.
    this.enabledPurposes.clear()
    this.enabledPurposes.putAll(enabledPurposes?.map { it.id to it } ?: emptyList())

    this.disabledPurposes.clear()
    this.disabledPurposes.putAll(disabledPurposes?.map { it.id to it } ?: emptyList())

    this.enabledLegitimatePurposes.clear()
    this.enabledLegitimatePurposes.putAll(enabledLegitimatePurposes?.map { it.id to it } ?: emptyList())

    this.disabledLegitimatePurposes.clear()
    this.disabledLegitimatePurposes.putAll(disabledLegitimatePurposes?.map { it.id to it } ?: emptyList())

    this.enabledVendors.clear()
    this.enabledVendors.putAll(enabledVendors?.map { it.id to it } ?: emptyList())

    this.disabledVendors.clear()
    this.disabledVendors.putAll(disabledVendors?.map { it.id to it } ?: emptyList())

    this.enabledLegitimateVendors.clear()
    this.enabledLegitimateVendors.putAll(enabledLegitimateVendors?.map { it.id to it } ?: emptyList())

    this.disabledLegitimateVendors.clear()
    this.disabledLegitimateVendors.putAll(disabledLegitimateVendors?.map { it.id to it } ?: emptyList())


    return true
}

/**
 * A null vendor is forwarded as a null id, so the result then rests on MapUtils.hasKey.
 */
fun ConsentToken.getVendorLegitimateStatus(vendor: Vendor?): ConsentStatus {
    return getLegitimateVendorStatusById(vendor?.id)
}

/**
 * This uses the same precedence as the legitimate variant: enabled wins if an id sits in both
 * maps.
 */
fun ConsentToken.getPurposeStatus(purposeId: String): ConsentStatus {
    val enabled = enabledPurposes.containsKey(purposeId)
    val disabled = disabledPurposes.containsKey(purposeId)

    return when {
        enabled -> ConsentStatus.ENABLE
        disabled -> ConsentStatus.DISABLE
        else -> ConsentStatus.UNKNOWN
    }
}

/**
 * Like the other id getters, toSet returns a snapshot that does not follow later changes to the
 * map.
 */
fun ConsentToken.getDisabledLegitimatePurposeIds(): Set<String> {
    return disabledLegitimatePurposes.keys.toSet()
}

/**
 * Enabled is tested before disabled, so an id present in both maps reports ENABLE.
 */
fun ConsentToken.getVendorStatusById(vendorId: String): ConsentStatus {
    return when {
        MapUtils.hasKey(enabledVendors, vendorId) -> ConsentStatus.ENABLE
        MapUtils.hasKey(disabledVendors, vendorId) -> ConsentStatus.DISABLE
        else -> ConsentStatus.UNKNOWN
    }
}

fun ConsentToken.getDisabledLegitimateVendorIds(): Set<String> = disabledLegitimateVendors.keys.toSet()

fun ConsentToken.getLegitimateVendorStatusById(vendorId: String?): ConsentStatus {
    return when {
        MapUtils.hasKey(enabledLegitimateVendors, vendorId) -> ConsentStatus.ENABLE
        MapUtils.hasKey(disabledLegitimateVendors, vendorId) -> ConsentStatus.DISABLE
        else -> ConsentStatus.UNKNOWN
    }
}

fun ConsentToken.getDisabledPurposeIds(): Set<String> {
    return disabledPurposes.keys.toSet()
}

fun ConsentToken.getDisabledVendorIds(): Set<String> {
    return disabledVendors.keys.toSet()
}

fun ConsentToken.getEnabledLegitimatePurposeIds(): Set<String> {
    return enabledLegitimatePurposes.keys.toSet()
}

fun ConsentToken.getEnabledLegitimateVendorIds(): Set<String> {
    return enabledLegitimateVendors.keys.toSet()
}

fun ConsentToken.getEnabledPurposeIds(): Set<String> {
    return enabledPurposes.keys.toSet()
}

fun ConsentToken.getEnabledVendorIds(): Set<String> {
    return enabledVendors.keys.toSet()
}

/**
 * The result is true when at least one of the four disabled maps has an entry.
 */
fun ConsentToken.hasDisabledItems(): Boolean {
    return hasAnyConsent() &&
            (disabledPurposes.isNotEmpty() ||
                    disabledLegitimatePurposes.isNotEmpty() ||
                    disabledVendors.isNotEmpty() ||
                    disabledLegitimateVendors.isNotEmpty())
}

fun ConsentToken.hasAnyConsent(): Boolean {
    return disabledPurposes.isNotEmpty() ||
            enabledPurposes.isNotEmpty() ||
            disabledVendors.isNotEmpty() ||
            enabledVendors.isNotEmpty() ||
            disabledLegitimatePurposes.isNotEmpty() ||
            enabledLegitimatePurposes.isNotEmpty() ||
            disabledLegitimateVendors.isNotEmpty() ||
            enabledLegitimateVendors.isNotEmpty()
}

/**
 * Legitimate-interest maps are ignored here: disabledPurposes {x} together with
 * enabledLegitimateVendors {y}, and nothing else, still returns true.
 */
fun ConsentToken.hasOnlyDisabledPurposesOrVendors(): Boolean {
    return (disabledPurposes.isNotEmpty() || disabledVendors.isNotEmpty() ) &&
            enabledPurposes.isEmpty() &&
            enabledVendors.isEmpty()
}

/**
 * Only the purpose maps are checked, so the legitimate vendor maps may still hold entries.
 */
fun ConsentToken.hasNoLegitimateEntries(): Boolean {
    return enabledLegitimatePurposes.isEmpty() &&
            disabledLegitimatePurposes.isEmpty()
}

/**
 * The output always has created and updated, has sync and sync_user_id only when set, then four
 * objects (purposes, vendors, purposes_li, vendors_li) each holding enabled and disabled id
 * arrays, plus tcf_version. Empty maps give empty arrays, and ids come out in map iteration order.
 */
fun ConsentToken.toJson(): JSONObject {
    val json = JSONObject()
    // All three dates share the formatter from DateProvider.
    val dateFormatter = DateProvider.getDateFormat()
    json.put("created", dateFormatter.format(created))
    json.put("updated", dateFormatter.format(updated))
    lastSyncDate?.let{
        json.put("sync", dateFormatter.format(it))
    }
    lastSyncedUserId?.let{
        json.put("sync_user_id",it)
    }

    val purposesJson = JSONObject()
    purposesJson.put("enabled", JSONArray(enabledPurposes.keys))
    purposesJson.put("disabled", JSONArray(disabledPurposes.keys))
    json.put("purposes", purposesJson)

    val vendorsJson = JSONObject()
    vendorsJson.put("enabled", JSONArray(enabledVendors.keys))
    vendorsJson.put("disabled", JSONArray(disabledVendors.keys))
    json.put("vendors", vendorsJson)

    val purposesLiJson = JSONObject()
    purposesLiJson.put("enabled", JSONArray(enabledLegitimatePurposes.keys))
    purposesLiJson.put("disabled", JSONArray(disabledLegitimatePurposes.keys))
    json.put("purposes_li", purposesLiJson)

    val vendorsLiJson = JSONObject()
    vendorsLiJson.put("enabled", JSONArray(enabledLegitimateVendors.keys))
    vendorsLiJson.put("disabled", JSONArray(disabledLegitimateVendors.keys))
    json.put("vendors_li", vendorsLiJson)
    json.put("tcf_version", tcfVersion)

    return json
}
