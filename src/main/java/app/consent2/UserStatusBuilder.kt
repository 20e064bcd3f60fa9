/*
 * Builds a UserStatus snapshot each time getUserStatus is called, without caching anything between
 * calls. The consent token is read from the consent manager, and vendor sets are computed
 * separately for consent and for legitimate interest. Those two results are merged into one global
 * vendor set, and the purposes are merged into one set as well. In each computed set, the disabled
 * ids are all known ids minus the enabled ones. The result also carries the user id, the formatted
 * creation and update dates, and the consent strings.
 */
package app.consent2

import io.didomi.sdk.ConsentStatus
import io.didomi.sdk.ConsentToken
import io.didomi.sdk.models.UserStatus

/**
 * This class builds the object [UserStatus] from the data in [ConfigurationRepository], [TcfConsentManager],
 * [Analytics] and [VendorRepository].
 */
internal class UserStatusBuilder(
    private val configurationRepository: ConfigurationRepository,
    private val consentRepository: TcfConsentManager,
    private val userRepository: Analytics,
    private val vendorRepository: VendorRepository
) {

    /**
     * Example: consent enabled {a,b}, legitimate interest enabled {c}, consent disabled {c},
     * no-purpose vendors {d}. Then {a,b,c} minus {c} gives {a,b}, and adding d gives {a,b,d}.
     * No-purpose vendors are added after the subtractions, so they end up enabled even if listed
     * as disabled.
     */
    private fun combineVendorStatusIds(
        globalConsentVendorStatusIDs: UserStatus.Ids,
        globalLegitimateVendorStatusIDs: UserStatus.Ids,
        vendorsWithNoConsentNorLIPurposes: Set<String>
    ): UserStatus.Ids {

        // Vendors enabled by consent or legitimate interest and disabled by neither,
        // plus the vendors without any consent or legitimate interest purpose
        val globalEnabledVendors = globalConsentVendorStatusIDs.enabled
            .plus(globalLegitimateVendorStatusIDs.enabled)
            .subtract(globalConsentVendorStatusIDs.disabled)
            .subtract(globalLegitimateVendorStatusIDs.disabled)
            .plus(vendorsWithNoConsentNorLIPurposes)

        // The disabled vendors are the complement within all consent and legitimate interest
        // vendor ids, so a vendor outside both lists never appears as disabled.
        val globalDisabledVendors = vendorRepository.getAllConsentVendorIds()
            .plus(vendorRepository.getAllLegitimateVendorIds())
            .subtract(globalEnabledVendors)

        return UserStatus.Ids(
            globalDisabledVendors,
            globalEnabledVendors
        )
    }

    /**
     * A vendor counts as enabled only if it is in the token's enabled map and its strict status is
     * ENABLE. Essential-only vendors are added regardless of either check.
     */
    private fun getConsentVendorIds(vendorIDsWithEssentialPurposesOnly: Set<String>): UserStatus.Ids {
        val enabledConsentVendorIds = consentToken.enabledVendors.keys.toSet().filter {
            consentRepository.getVendorStatusStrict(it) == ConsentStatus.ENABLE
        }

        val enabledVendors = enabledConsentVendorIds.toSet()
            .plus(vendorIDsWithEssentialPurposesOnly)
        val disabledConsentVendorIds =
            vendorRepository.getAllConsentVendorIds().subtract(enabledVendors)
        return UserStatus.Ids(disabledConsentVendorIds, enabledVendors)
    }

    /**
     * This mirrors getConsentVendorIds but checks legitimate interest status. It also adds the
     * essential-only vendors, so those vendors are enabled on both sides.
     */
    private fun getLegitimateVendorIds(vendorIDsWithEssentialPurposesOnly: Set<String>): UserStatus.Ids {
        val enabledLegitimateVendorIds = consentToken.enabledLegitimateVendors.keys.filter {
            consentRepository.getVendorLegitimateStatus(it) == ConsentStatus.ENABLE
        }

        val enabledLegitimateVendors = enabledLegitimateVendorIds.toSet()
            .plus(vendorIDsWithEssentialPurposesOnly)
        val disabledLegitimateVendorIds =
            vendorRepository.getAllLegitimateVendorIds().subtract(enabledLegitimateVendors)
        return UserStatus.Ids(disabledLegitimateVendorIds, enabledLegitimateVendors)
    }

    /**
     * A purpose enabled in any of the three sources is enabled here, and the disabled set is every
     * known purpose outside that union.
     */
    private fun getPurposeIds(): UserStatus.Ids {

        // Purposes enabled by the consent repository, by consent or by legitimate interest
        val enabledPurposeIds = consentRepository.purposeIds.toSet()
            .plus(consentToken.enabledPurposes.keys.toSet())
            .plus(consentToken.enabledLegitimatePurposes.keys.toSet())

        val disabledPurposeIds =
            vendorRepository.getAllPurposeIds().subtract(enabledPurposeIds)
        return UserStatus.Ids(
            disabledPurposeIds,
            enabledPurposeIds
        )
    }

    /**
     * Compute the current user status from the data currently being stored in the SDK.
     * @return the computed [UserStatus]
     */
    fun getUserStatus(): UserStatus {
        // Both vendor sets are fetched once and passed into the helpers, so the consent and
        // legitimate interest results use the same sets.
        val vendorIDsWithEssentialPurposesOnly =
            vendorRepository.getVendorIdsWithEssentialPurposesOnly()
        val vendorsWithNoConsentNorLIPurposes =
            vendorRepository.getVendorIdsWithNoConsentNorLIPurposes()

        val consentVendorStatusIDs = getConsentVendorIds(vendorIDsWithEssentialPurposesOnly)
        val legitimateVendorStatusIDs = getLegitimateVendorIds(vendorIDsWithEssentialPurposesOnly)

        val tcStringParameters = ConsentStringUtils.resolveParameters(configurationRepository.getAppConfiguration())

        // These are the token's raw consent purpose entries, unlike getPurposeIds, which merges in
        // the legitimate interest purposes and the repository's purposes.
        val purposeStatusIds = UserStatus.Ids(
            consentToken.disabledPurposes.keys.toSet(),
            consentToken.enabledPurposes.keys.toSet()
        )

        val purposeIds = getPurposeIds()
        val allPurposeIds = consentRepository.purposeIds

        // The constructor arguments are positional, so their order must match UserStatus. Null
        // dates and consent strings become empty strings through orEmpty.
        return UserStatus(
            UserStatus.Purposes(
                purposeIds,
                purposeStatusIds,
                UserStatus.Ids(
                    consentToken.disabledLegitimatePurposes.keys.toSet(),
                    consentToken.enabledLegitimatePurposes.keys.toSet()
                ),
                allPurposeIds
            ),
            UserStatus.Vendors(
                combineVendorStatusIds(
                    consentVendorStatusIDs,
                    legitimateVendorStatusIDs,
                    vendorsWithNoConsentNorLIPurposes
                ),
                consentVendorStatusIDs,
                legitimateVendorStatusIDs,
                UserStatus.Ids(
                    consentToken.disabledVendors.keys.toSet(),
                    consentToken.enabledVendors.keys.toSet()
                ),
                UserStatus.Ids(
                    consentToken.disabledLegitimateVendors.keys.toSet(),
                    consentToken.enabledLegitimateVendors.keys.toSet()
                )
            ),
            userRepository.getUserId(),
            DateProvider.formatDate(consentToken.created).orEmpty(),
            DateProvider.formatDate(consentToken.updated).orEmpty(),
            consentRepository.getIabConsentString().orEmpty(),
            consentRepository.getGoogleConsentString().orEmpty(),
            tcStringParameters.getValue()
        )
    }

    /**
     * The token is re-read from the consent manager on every access, so each reference sees the
     * manager's current token.
     */
    private val consentToken: ConsentToken
        get() = consentRepository.consentToken
}
