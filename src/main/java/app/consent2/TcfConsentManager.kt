package app.consent2

import android.content.SharedPreferences
import io.didomi.sdk.ConsentStatus
import io.didomi.sdk.ConsentToken
import io.didomi.sdk.Log
import io.didomi.sdk.Purpose
import io.didomi.sdk.Vendor
import io.didomi.sdk.events.ConsentChangedEvent
import java.util.Date

/**
 * Manages consent operations for a given purpose based on vendor purpose, consent, and legitimate consent
 *
 * @property sharedPreferences the shared preferences in which to save the TCF consent
 * @property configurationRepository the configuration repository in which to look for configuration information
 * @property vendorRepository the vendor repository
 */
class TcfConsentManager(
    private val sharedPreferences: SharedPreferences,
    private val vendorRepository: VendorRepository,
    private val configurationRepository: ConfigurationRepository,
    private val iabStorageRepository: ConsentStringWriter,
    @Suppress("PropertyName") private val languagesHelper: TranslationManager
) {
    /**
     * This is a property initializer, so it runs before the init block and before purposeIds is
     * first read. It also writes the filtered purposes into vendorRepository as a side effect of
     * construction.
     */
    private val purposes: Set<Purpose> = resolveSupportedPurposes(configurationRepository, vendorRepository)

    lateinit var consentToken: ConsentToken
        private set

    val purposeIds: Set<String> by lazy { purposes.map { it.id }.toSet() }

    val googleConsentStorage: GoogleConsentStorage by lazy {
        GoogleConsentStorage(configurationRepository, vendorRepository)
    }

    /**
     * CCPA and non-CCPA tokens live under separate keys ("Didomi_Token" and "Didomi_Token_CCPA"),
     * so switching modes never reads the other mode's token.
     */
    private val tokenKey by lazy {
        TOKEN_KEY + if (CcpaUtils.isEnabled(configurationRepository)) "_CCPA" else ""
    }

    /**
     * Every path through this block assigns consentToken before returning. Any failure from
     * loadToken (unreadable JSON, TCF version mismatch, expiry) falls through to a fresh token.
     * resetConsent also saves it, rewriting the token and the consent strings.
     */
    init {
        try {
            val appConfiguration = configurationRepository.getAppConfiguration()
            consentToken = loadToken(
                    iabStorageRepository.version,
                    ConsentStringUtils.ignoreConsentBefore(appConfiguration.tcfSettings),
                    ConsentStringUtils.consentDurationSeconds(appConfiguration.purposeSettings),
                    ConsentStringUtils.deniedConsentDurationSeconds(appConfiguration.purposeSettings)
            )
            // Writes the TCF string for a token loaded from storage, subject to the marker check
            // inside.
            storeInitialConsent(true)
        } catch (exception: Exception) {
            // We do not have a consent token or it was not valid. Create consent token from scratch.
            resetConsent()
            // false here because resetConsent has already stored the TCF string through
            // saveConsent.
            storeInitialConsent(false)
        }
    }

    private fun getPurposesFromIds(): Set<Purpose?> {
        return purposeIds.map { vendorRepository.purposeById(it) }.toSet()
    }

    fun getGoogleConsentString() = googleConsentStorage.read(sharedPreferences)

    fun getIabConsentString() = iabStorageRepository.readConsentString(sharedPreferences)

    /**
     * Checks the validity of the token when loading it from shared preferences
     * @param tcfVersion the TCF version which is loaded
     * @param ignoreConsentBefore indicates if the consent should ignore the consent information stored before a certain date
     */
    @Throws(Exception::class)
    fun loadToken(
            tcfVersion: Int,
            ignoreConsentBefore: Date?,
            consentDurationInSeconds: Long,
            deniedConsentDurationInSeconds: Long
    ): ConsentToken {
        // Load from shared preferences
        val tokenValue = sharedPreferences.getString(tokenKey, null)

        // Parse
        val tokenFromStorage = try {
            ConsentTokenLoader.load(tokenValue, vendorRepository)
        } catch (exception: Exception) {
            // The parse error is replaced by a generic exception, so the cause is not available to
            // the caller.
            throw Exception("Could not load the Didomi token from shared preferences")
        }

        // Check storage version
        if (tokenFromStorage.tcfVersion != tcfVersion) {
            // A token saved under a different TCF version is rejected, which makes init fall back
            // to a fresh token. saveConsent stamps the current version so the next load passes
            // this check.
            throw Exception("Invalid TCF version from token")
        }

        // Ensure consent date is valid
        if (isTokenExpired(
                token = tokenFromStorage,
                ignoreConsentBefore = ignoreConsentBefore,
                consentDurationInSeconds = consentDurationInSeconds,
                deniedConsentDurationInSeconds = deniedConsentDurationInSeconds
            )
        ) {
            throw Exception("Consent from shared preferences is older than allowed by configuration")
        }

        return tokenFromStorage
    }

    /**
     * Resolve the supported purposes from the vendor and configuration repositories based on standard purposes, IDs listed in the configuration and custom purposes.
     */
    private fun resolveSupportedPurposes(configurationRepository: ConfigurationRepository, vendorRepository: VendorRepository): Set<Purpose> {
        // Required purpose IDs from the configuration
        val requiredPurposeIds = ConsentStringUtils.requiredPurposeIds(configurationRepository.getAppConfiguration().purposeSettings)
        val filteredPurposeIds = requiredPurposeIds.toSet()
        // Returning early skips updatePurposes, so the repository's purposes are left as they were
        // when no required IDs are configured.
        if (filteredPurposeIds.isEmpty()) {
            return setOf()
        }

        val customPurposeIds = configurationRepository.getAppConfiguration().purposeSettings.customPurposes.map { it.id }

        val allPurposes = vendorRepository.allPurposes()
        // A purpose is kept only if its ID is both a required ID and a custom purpose ID. Anything
        // in just one of the two lists is dropped.
        val filteredPurposes = allPurposes.filter {
            filteredPurposeIds.contains(it.id) && customPurposeIds.contains(it.id)
        }.toSet()

        // Save the result in the vendor repository
        vendorRepository.updatePurposes(filteredPurposes)
        return filteredPurposes
    }

    /**
     * Stores TCF consent in shared preferences
     * @param preferences the shared preferences in which to save the TCF consent
     * @param token the Didomi User Status
     * @param vendorList the TCF vendor list
     * @param publisherRestrictions the publisher restrictions
     * @param languageCode the current language code
     */
    private fun storeTcfConsent(
        preferences: SharedPreferences,
        token: ConsentToken,
        vendorList: TcfVendorList,
        publisherRestrictions: List<PublisherRestriction>,
        languageCode: String
    ) {
        // Failures are logged, not rethrown, so callers cannot tell whether the string was
        // written.
        try {
            iabStorageRepository.writeConsentString(
                preferences,
                vendorList.cmpId(),
                vendorList.version,
                token,
                configurationRepository.getAppConfiguration(),
                vendorList,
                publisherRestrictions,
                languageCode
            )
        } catch (exception: Exception) {
            Log.e("Unable to store TCF consent information to device", exception)
        }
    }

    /**
     * Stores additional Google consent in shared preferences
     */
    private fun storeGoogleConsent() {
        try {
            googleConsentStorage.store(sharedPreferences, this)
        } catch (exception: Exception) {
            Log.e("Unable to store Google additional consent information to device", exception)
        }
    }

    /**
     * Saves consent information to shared preferences
     * @param token the Didomi User Status
     * @param preferences the shared preferences in which to save the token
     */
    private fun saveTokenToPreferences(
        token: ConsentToken,
        preferences: SharedPreferences
    ) {
        try {
            val tokenValue = token.toJson().toString()
            // apply() commits asynchronously; the in-memory preferences see the value at once.
            preferences.edit().putString(tokenKey, tokenValue).apply()
        } catch (exception: Exception) {
            Log.e("Unable to save the Didomi token to shared preferences", exception)
        }
    }

    /**
     * Checks the expiration of the consent token
     * @param token the consent token to be controlled
     * @param ignoreConsentBefore indicates if the consent information stored before a certain date are ignored
     * @param consentDurationInSeconds the duration after which the User's consent should expire
     * @param deniedConsentDurationInSeconds the duration after which the User's "everything disabled" consent should expire (0 for infinite)
     * @return true if the consent token is expired, either because of the consent duration or ignored consent status
     */
    private fun isTokenExpired(
        token: ConsentToken,
        ignoreConsentBefore: Date?,
        consentDurationInSeconds: Long,
        deniedConsentDurationInSeconds: Long
    ): Boolean {
        val effectiveDeniedConsentDuration = deniedConsentDurationInSeconds

        // Ignore consent if received before the configured time
        if (ignoreConsentBefore != null && token.updated.before(ignoreConsentBefore)) {
            // before() is strict, so a token updated exactly at the cutoff is kept.
            return true
        }

        // Other than that, we want to take into account the consent duration, which is in seconds
        val now = DateProvider.nowMillis()
        val updated = token.updated.time
        // Integer division truncates toward zero. Example: 90,999 ms since the update gives 90 s,
        // so with a consent duration of 90 the token is not yet expired, because the test is a
        // strict greater-than.
        val diffInSeconds = (now - updated) / 1000

        // Consider the consent as expired if the time since the last update exceeds the defined
        // duration
        if (diffInSeconds > consentDurationInSeconds) {
            return true
        }

        // Additionally consider the consent as expired if the user disabled all purposes and
        // vendors and the duration for the inverse consent has expired.
        val hasPassedDeniedConsentDuration = 1L <= effectiveDeniedConsentDuration && effectiveDeniedConsentDuration < diffInSeconds
        // The denied-consent duration applies only when it is at least 1, so 0 means no separate
        // expiry. Example: with a denied duration of 3600, a token that disabled everything
        // expires at diffInSeconds 3601 but not at 3600.
        return (hasPassedDeniedConsentDuration && token.hasOnlyDisabledPurposesOrVendors())
    }

    /**
     * Stores the initial consent and the timestamp granularity marker key, unless CCPA applies
     * or the marker key is already set
     * @param shouldStoreTcf if false, only stores TCF timestamp granularity. If true,
     * both timestamp granularity and consent will be stored
     */
    private fun storeInitialConsent(shouldStoreTcf: Boolean) {
        // Runs only until the marker is stored, and never under CCPA. After that this method does
        // nothing.
        if (CcpaUtils.isEnabled(configurationRepository) || sharedPreferences.getBoolean(
                KEY_TIMESTAMP_GRANULARITY_DAYS,
                false
            )
        ) {
            return
        }
        // The marker below is written even when the TCF string is skipped, so a later launch will
        // not store it again.
        if (shouldStoreTcf) {
            // Store TCF
            storeTcfConsent(
                sharedPreferences,
                consentToken,
                configurationRepository.tcfVendorList() ,
                vendorRepository.publisherRestrictions(),
                languagesHelper.getCurrentLanguageCode()
            )
        }
        // Store marker key
        sharedPreferences.edit().putBoolean(KEY_TIMESTAMP_GRANULARITY_DAYS, true).apply()
    }
    /**
     * Resets the User's token to an empty one.
     * Note that the token update time is the current one, which effectively means resetting the
     * expiration period.
     */
    fun resetConsent() {
        // Reset the consent to the "virgin"/empty state
        consentToken = ConsentToken(DateProvider.now())
        // We save the status in order to clear the TCF consent string as well
        saveConsent()
    }

    /**
     * A null set yields an empty set.
     */
    fun filterNonEssentialPurposes(purposeSet: Set<Purpose>?): Set<Purpose> {
        return purposeSet
            ?.filter {
                !isEssentialPurpose(it.id)
            }?.toSet()
            ?: emptySet()
    }

    fun hasNoUnknownConsent(purposes: Set<Purpose>, vendors: Set<Vendor>): Boolean {
        // Essential purposes always read as ENABLE so they never count as unknown. Vendors are
        // read straight from the token, with no essential-vendor exemption.
        return purposes.none { getPurposeConsentStatus(it.id) == ConsentStatus.UNKNOWN } &&
                vendors.none { consentToken.getVendorStatus(it) == ConsentStatus.UNKNOWN }
    }

    fun getVendorStatus(vendorId: String): ConsentStatus {
        val vendor = vendorRepository.vendorById(vendorId)
            ?: return ConsentStatus.UNKNOWN

        // Essential vendors are ENABLE regardless of what the token holds.
        if (VendorUtils.isEssentialVendor(vendor)) {
            return ConsentStatus.ENABLE
        } else {
            return consentToken.getVendorStatusById(vendorId)
        }
    }

    fun getVendorStatusStrict(vendorId: String): ConsentStatus {
        val vendor = vendorRepository.vendorById(vendorId)
            ?: return ConsentStatus.UNKNOWN

        if (VendorUtils.isEssentialVendor(vendor)) {
            return ConsentStatus.ENABLE
        } else {
            // Strict mode needs the vendor's own status to be ENABLE, and below, every one of its
            // purposes to be ENABLE. UNKNOWN counts as DISABLE. A vendor with no purposes depends
            // only on its own status.
            if (consentToken.getVendorStatusById(vendorId) != ConsentStatus.ENABLE) {
                return ConsentStatus.DISABLE
            } else {
                for (purposeId in vendor.purposeIds) {
                    if (getPurposeConsentStatus(purposeId) != ConsentStatus.ENABLE) {
                        return ConsentStatus.DISABLE
                    }
                }
                return ConsentStatus.ENABLE
            }
        }
    }

    /**
     * Collected into a set so an ID listed as both enabled and disabled is logged once. This only
     * logs; the IDs still reach updateConsent, which filters them out.
     */
    private fun warnEssentialPurposes(enabledIds: Set<String>?, disabledIds: Set<String>?) {
        val enabledEssentialPurposeIds = HashSet<String>()
        val disabledEssentialPurposeIds = HashSet<String>()
        val essentialsPurposeIds = HashSet<String>()

        enabledIds?.
        forEach { id ->
            if (isEssentialPurpose(id)) {
                enabledEssentialPurposeIds.add(id)
            }
        }

        disabledIds?.
        forEach { id ->
            if (isEssentialPurpose(id)) {
                disabledEssentialPurposeIds.add(id)
            }
        }

        essentialsPurposeIds.addAll(enabledEssentialPurposeIds)
        essentialsPurposeIds.addAll(disabledEssentialPurposeIds)

        essentialsPurposeIds.forEach { id ->
            Log.e("Cannot set consent status for essential purpose $id")
        }
    }

    fun getVendorConsentStatus(vendorId: String): ConsentStatus {
        // A vendor missing from vendorIds() is UNKNOWN even if vendorById could resolve it.
        if (!VendorUtils.containsVendorId(vendorRepository.vendorIds(), vendorId)) {
            return ConsentStatus.UNKNOWN
        }
        // Get the vendor
        val vendor = vendorRepository.vendorById(vendorId)
            ?: return ConsentStatus.UNKNOWN
        // Look for non-IAB essential vendors
        if (VendorUtils.isEssentialVendor(vendor)) {
            return ConsentStatus.ENABLE
        }
        // The user's consent is irrelevant when consent is
        // skipped (vendor considered enabled).
        return if (configurationRepository.isConsentSkipped()) {
            ConsentStatus.ENABLE
        } else {
            // Using legitimate for which only legitimate status is taken into account
            val legitimateStatus = consentToken.getLegitimateVendorStatusById(vendorId)
            // Only an explicit DISABLE in the token yields DISABLE; UNKNOWN legitimate-interest
            // status is reported as ENABLE.
            if (legitimateStatus == ConsentStatus.DISABLE) {
                // If legitimate is disabled, then vendor is disabled
                ConsentStatus.DISABLE
            } else {
                // If legitimate is enabled, then vendor is enabled
                ConsentStatus.ENABLE
            }
        }
    }

    /**
     * Checks if a purpose is essential
     * @param purposeID the ID of the purpose
     * @return true if the given purpose is essential
     */
    fun isEssentialPurpose(purposeID: String): Boolean {
        // "Essential" means present in the resolved purposes set, whose IDs are fixed once the
        // lazy purposeIds is first read.
        return purposeIds.contains(purposeID)
    }

    /**
     * Gets the TCF version when the IAB vendors are enabled in the configuration
     * @return the TCF version, or null
     */
    fun getIabTcfVersion(): Int? {
        // Null when IAB vendors are disabled in the configuration, even though a storage version
        // exists.
        return if (ConsentStringUtils.isIabEnabled(configurationRepository.getAppConfiguration().purposeSettings.vendors.iab)) {
            iabStorageRepository.version
        } else {
            null
        }
    }

    /**
     * Checks if the consent was updated at least the configured number of days ago
     */
    fun isConsentOutdated(): Boolean {
        val daysBeforeShowingAgain = configurationRepository.getAppConfiguration().notice.daysBeforeShowingAgain
        val updated = consentToken.updated
        // The comparison is inclusive, so with daysBeforeShowingAgain 0 any non-negative day count
        // is outdated.
        return DateProvider.daysSince(updated) >= daysBeforeShowingAgain
    }

    /**
     * Gets the consent status for a given purpose
     * @param purposeId the purpose ID to check consent for
     * @return the consent status
     */
    fun getPurposeConsentStatus(purposeId: String): ConsentStatus {
        return if (isEssentialPurpose(purposeId)) {
            ConsentStatus.ENABLE
        } else {
            consentToken.getPurposeStatus(purposeId)
        }
    }

    /**
     * Gets the legitimate interest status for a given purpose
     * @param purposeId the purpose ID to check legitimate interest for
     * @return the legitimate interest status
     */
    fun getLegitimatePurposeStatus(purposeId: String): ConsentStatus {
        // An unknown purpose ID is UNKNOWN even when consent is skipped. Skipped consent and
        // essential purposes are always ENABLE.
        return if (vendorRepository.purposeById(purposeId) == null) {
            ConsentStatus.UNKNOWN
        } else if (!configurationRepository.isConsentSkipped() && !isEssentialPurpose(purposeId)) {
            val legitimateStatus = consentToken.getLegitimatePurposeStatus(purposeId)
            if (legitimateStatus == ConsentStatus.DISABLE) ConsentStatus.DISABLE else ConsentStatus.ENABLE
        } else {
            ConsentStatus.ENABLE
        }
    }

    /**
     * The token's DISABLE is checked before the essential-vendor test. Unlike getVendorStatus, an
     * essential vendor the user disabled reports DISABLE here.
     */
    fun getVendorLegitimateStatus(vendorId: String): ConsentStatus {
        val vendor = vendorRepository.vendorById(vendorId)
            ?: return ConsentStatus.UNKNOWN

        // Legitimate vendor status
        val legitimateStatus = consentToken.getLegitimateVendorStatusById(vendorId)
        // If legitimate is disabled, then user disabled this specific vendor. Vendor is disabled.
        if (legitimateStatus == ConsentStatus.DISABLE) {
            return ConsentStatus.DISABLE
        }
        // Next, look for non-iab essential vendors
        if (VendorUtils.isEssentialVendor(vendor)) {
            // non-iab essential vendor are enabled by definition
            return ConsentStatus.ENABLE
        }
        // Otherwise, the legitimate state of the vendor depends on the legitimate interest state of all of its purposes
        for (legIntPurposeId in vendor.legIntPurposeIds) {
            // Only an explicit DISABLE on a purpose disables the vendor. A vendor with no
            // legitimate-interest purposes is ENABLE.
            val legitimatePurposeStatus = getLegitimatePurposeStatus(legIntPurposeId)
            // If legitimate is denied, we stop immediately and conclude that vendor denies legitimate interest
            if (legitimatePurposeStatus == ConsentStatus.DISABLE) {
                return ConsentStatus.DISABLE
            }
        }
        return ConsentStatus.ENABLE
    }

    /**
     * Essential purpose IDs are always included even when the token has not enabled them.
     */
    fun getCombinedPurposeIds(): Set<String> = consentToken.getEnabledPurposeIds() + purposeIds

    /**
     * getPurposesFromIds can contribute null for IDs the repository does not resolve.
     */
    fun getEnabledPurposesWithDefaults(): Set<Purpose?> = consentToken.enabledPurposes.values.union(getPurposesFromIds()).toSet()

    fun isConsentDefault(): Boolean = isDefaultStatus(consentToken)

    /*
     * Functions exposed for the sync protocol
     */

    fun setLastSync(lastSyncDate: Date?, lastSyncedUserId: String?) {
        // These fields change only in memory and are persisted on the next saveConsent.
        consentToken.lastSyncDate = lastSyncDate
        consentToken.lastSyncedUserId = lastSyncedUserId
    }

    fun areLegIntConsentsKnown(purposes: Set<Purpose>, vendors: Set<Vendor>): Boolean {
        return purposes.none { getLegitimatePurposeStatus(it.id) == ConsentStatus.UNKNOWN } &&
                vendors.none { consentToken.getVendorLegitimateStatus(it) == ConsentStatus.UNKNOWN }
    }

    /**
     * Saves the consent information to shared preferences and stores the TCF and Google consents
     */
    fun saveConsent() {
        // The version is stamped before saving so the stored JSON carries it for loadToken's
        // check.
        consentToken.tcfVersion = iabStorageRepository.version
        // Each step below logs its own failure and returns, so a failed token save does not stop
        // the TCF or Google writes.
        saveTokenToPreferences(consentToken, sharedPreferences)
        // The TCF consent string is stored every time the consent is saved
        storeTcfConsent(
            sharedPreferences,
            consentToken,
            configurationRepository.tcfVendorList(),
            vendorRepository.publisherRestrictions(),
            languagesHelper.getCurrentLanguageCode()
        )
        storeGoogleConsent()
    }

    /**
     * A default token writes nothing. Otherwise the rebuilt token is used only for the TCF string;
     * consentToken and the saved JSON are not touched here.
     */
    fun storeUpdatedConsent() {
        if (isConsentDefault()){
            return
        }
        // Enable/disable the purposes & vendors from the user choices
        rebuildToken(consentToken).let { newToken ->
            storeTcfConsent(
                sharedPreferences,
                newToken,
                configurationRepository.tcfVendorList(),
                vendorRepository.publisherRestrictions(),
                languagesHelper.getCurrentLanguageCode()
            )
        }
    }

    private fun rebuildToken(consentToken: ConsentToken): ConsentToken {
        val vendorRepositoryPurposes = vendorRepository.purposeSet()
        val vendorRepositoryVendors = vendorRepository.vendorSet()
        // Purposes without an explicit legitimate-interest refusal count as legitimate-interest
        // enabled. Example: repository {p1, p2, p3} with {p2} disabled gives {p1, p3} enabled.
        val legIntPurposes = vendorRepositoryPurposes.minus(consentToken.disabledLegitimatePurposes.values.toSet())
        val legIntVendors = vendorRepositoryVendors.minus(consentToken.disabledLegitimateVendors.values.toSet())
         // updateConsentSets is applied to the result of copyOf() rather than to consentToken
         // itself.
         return consentToken.copyOf().apply {
             updateConsentSets(
                 consentToken.enabledPurposes.values.toSet(),
                 consentToken.disabledPurposes.values.toSet(),
                 legIntPurposes,
                 consentToken.disabledLegitimatePurposes.values.toSet(),
                 consentToken.enabledVendors.values.toSet(),
                 consentToken.disabledVendors.values.toSet(),
                 legIntVendors,
                 consentToken.disabledLegitimateVendors.values.toSet()
             )
         }
    }



    /**
     * Updates the consent information with given information
     * @param enabledConsentPurposes the consent purposes to enable
     * @param disabledConsentPurposes the consent purposes to disable
     * @param enabledLegIntPurposes the legitimate interest purposes to enable
     * @param disabledLegIntPurposes the legitimate interest purposes to disable
     * @param enabledConsentVendors the consent vendors to enable
     * @param disabledConsentVendors the consent vendors to disable
     * @param enabledLegIntVendors the legitimate interest vendors to enable
     * @param disabledLegIntVendors the legitimate interest vendors to disable
     * @return true is some consent values were updated
     */
    fun updateConsent(
        enabledConsentPurposes: Set<Purpose>?,
        disabledConsentPurposes: Set<Purpose>?,
        enabledLegIntPurposes: Set<Purpose>?,
        disabledLegIntPurposes: Set<Purpose>?,
        enabledConsentVendors: Set<Vendor>?,
        disabledConsentVendors: Set<Vendor>?,
        enabledLegIntVendors: Set<Vendor>?,
        disabledLegIntVendors: Set<Vendor>?
    ): Boolean {
        // Essential purposes are removed from all four purpose sets so the token never records a
        // choice for them. Vendor sets are passed through unfiltered.
        val enabledPurposesFiltered = filterNonEssentialPurposes(enabledConsentPurposes)
        val disabledPurposesFiltered = filterNonEssentialPurposes(disabledConsentPurposes)
        val enabledLegIntPurposesFiltered = filterNonEssentialPurposes(enabledLegIntPurposes)
        val disabledLegIntPurposesFiltered = filterNonEssentialPurposes(disabledLegIntPurposes)
        val newlyEnabledLegitimateVendors = enabledLegIntVendors
        val newlyDisabledLegitimateVendors = disabledLegIntVendors
        val enabledVendors = enabledConsentVendors
        val disabledVendors = disabledConsentVendors
        var updated = consentToken.updateConsentSets(
            enabledPurposesFiltered,
            disabledPurposesFiltered,
            enabledLegIntPurposesFiltered,
            disabledLegIntPurposesFiltered,
            enabledVendors,
            disabledVendors,
            newlyEnabledLegitimateVendors,
            newlyDisabledLegitimateVendors
        )

        // Save the consent if some consent values where updated
        if (updated) {
            // Save consent
            consentToken.updated = DateProvider.now()
            // The timestamp is refreshed only when something changed, so expiry counts from the
            // last real change.
            saveConsent()
        }
        return updated
    }

    /**
     * The previous-state snapshot and the update run under the same lock, so two calls of this
     * method cannot interleave between reading and writing the token.
     */
    @Synchronized
    fun saveConsentWithEvents(
        enabledConsentPurposes: Set<Purpose>?,
        disabledConsentPurposes: Set<Purpose>?,
        enabledLIPurposes: Set<Purpose>?,
        disabledLIPurposes: Set<Purpose>?,
        enabledConsentVendors: Set<Vendor>?,
        disabledConsentVendors: Set<Vendor>?,
        enabledLIVendors: Set<Vendor>?,
        disabledLIVendors: Set<Vendor>?,
        sendApiEvent: Boolean,
        eventSource: String?,
        apiEventsRepository: ApiEventsRepository,
        eventsRepository: EventsRepository
    ): Boolean {
        // Get the non-essential previous enabled/disabled purposes/vendors
        val previousEnabledPurposes = consentToken.getEnabledPurposeIds()
        // These snapshots must be taken before updateConsent mutates the token, or the "previous"
        // sets would equal the new ones.
        val previousDisabledPurposes = consentToken.getDisabledPurposeIds()
        val previousEnabledLIPurposes = consentToken.getEnabledLegitimatePurposeIds()
        val previousDisabledLIPurposes = consentToken.getDisabledLegitimatePurposeIds()
        val previousEnabledVendors = consentToken.getEnabledVendorIds()
        val previousDisabledVendors = consentToken.getDisabledVendorIds()
        val previousEnabledLIVendors = consentToken.getEnabledLegitimateVendorIds()
        val previousDisabledLIVendors = consentToken.getDisabledLegitimateVendorIds()

        // Update the consent status in the token (if needed)
        val updated = updateConsent(
            enabledConsentPurposes,
            disabledConsentPurposes,
            enabledLIPurposes,
            disabledLIPurposes,
            enabledConsentVendors,
            disabledConsentVendors,
            enabledLIVendors,
            disabledLIVendors
        )

        // Publish the ConsentChanged event and call the API event if needed
        if (updated) {
            // The change event is published for every update. The API event additionally needs
            // sendApiEvent and a non-null source.
            eventsRepository.publish(ConsentChangedEvent())

            // The non-essential enabled/disabled purposes
            val enabledConsentPurposesNonEssential = filterNonEssentialPurposes(
                enabledConsentPurposes
            )
            val disabledConsentPurposesNonEssential = filterNonEssentialPurposes(
                disabledConsentPurposes
            )
            val enabledLIPurposesNonEssential = filterNonEssentialPurposes(enabledLIPurposes)
            val disabledLIPurposesNonEssential =
                filterNonEssentialPurposes(disabledLIPurposes)

            // Call the API event if needed
            if (sendApiEvent && eventSource != null) {
                apiEventsRepository.sendEvent(
                    enabledPurposeIds = PurposeIdMapper.toIds(enabledConsentPurposesNonEssential),
                    disabledPurposeIds = PurposeIdMapper.toIds(disabledConsentPurposesNonEssential),
                    enabledLegitimatePurposeIds = PurposeIdMapper.toIds(
                        enabledLIPurposesNonEssential
                    ),
                    disabledLegitimatePurposeIds = PurposeIdMapper.toIds(
                        disabledLIPurposesNonEssential
                    ),
                    enabledVendorIds = VendorUtils.toVendorIds(enabledConsentVendors),
                    disabledVendorIds = VendorUtils.toVendorIds(disabledConsentVendors),
                    enabledLIVendorIds = VendorUtils.toVendorIds(enabledLIVendors),
                    disabledLIVendorIds = VendorUtils.toVendorIds(disabledLIVendors),
                    previousEnabledPurposeIds = previousEnabledPurposes,
                    previousDisabledPurposeIds = previousDisabledPurposes,
                    previousEnabledLegitimatePurposeIds = previousEnabledLIPurposes,
                    previousDisabledLegitimatePurposeIds = previousDisabledLIPurposes,
                    previousEnabledVendorIds = previousEnabledVendors,
                    previousDisabledVendorIds = previousDisabledVendors,
                    previousEnabledLIVendorsIds = previousEnabledLIVendors,
                    previousDisabledLIVendorsIds = previousDisabledLIVendors,
                    source = eventSource
                )
            }
        }

        return updated
    }

    fun saveConsentParameters(
        parameters: UserStatusParameters,
        apiEventsRepository: ApiEventsRepository,
        eventsRepository: EventsRepository
    ): Boolean {
        // Warn immediately if essential purposes are trying to be set
        warnEssentialPurposes(
            parameters.enabledConsentPurposeIds,
            parameters.disabledConsentPurposeIds
        )

        // Deduce all the enabled/disabled purposes and vendors
        val enabledConsentPurposes =
            vendorRepository.purposesByIds(parameters.enabledConsentPurposeIds.orEmpty())
        // Null ID lists are treated as empty, meaning no change for that category.
        val disabledConsentPurposes =
            vendorRepository.purposesByIds(parameters.disabledConsentPurposeIds.orEmpty())
        val enabledQuickLIPurposes =
            vendorRepository.purposesByIds(parameters.enabledLIPurposeIds.orEmpty())
        val disabledQuickLIPurposes =
            vendorRepository.purposesByIds(parameters.disabledLIPurposeIds.orEmpty())
        val enabledConsentVendors =
            vendorRepository.vendorsByIds(parameters.enabledConsentVendorIds.orEmpty())
        val disabledConsentVendors =
            vendorRepository.vendorsByIds(parameters.disabledConsentVendorIds.orEmpty())
        val enabledLIVendors =
            vendorRepository.vendorsByIds(parameters.enabledLIVendorIds.orEmpty())
        val disabledLIVendors =
            vendorRepository.vendorsByIds(parameters.disabledLIVendorIds.orEmpty())

        return saveConsentWithEvents(
            enabledConsentPurposes,
            disabledConsentPurposes,
            enabledQuickLIPurposes,
            disabledQuickLIPurposes,
            enabledConsentVendors,
            disabledConsentVendors,
            enabledLIVendors,
            disabledLIVendors,
            parameters.sendAPIEvent,
            parameters.eventAction,
            apiEventsRepository,
            eventsRepository
        )
    }

    fun saveConsentStatuses(
        purposesConsentStatus: Boolean,
        purposesLIStatus: Boolean,
        vendorsConsentStatus: Boolean,
        vendorsLIStatus: Boolean,
        source: String?,
        apiEventsRepository: ApiEventsRepository,
        eventsRepository: EventsRepository
    ): Boolean {
        // Get all purposes and lists for setting and resetting
        val purposes =
            if (configurationRepository.isIabEnabled())
                // With IAB enabled, consent and legitimate-interest lists come from different
                // repository sets. With IAB disabled, both legitimate-interest sets are empty, so
                // purposesLIStatus and vendorsLIStatus change nothing.
                vendorRepository.consentPurposes()
            else
                vendorRepository.allPurposes()
        val resetPurposes =
            if (configurationRepository.isIabEnabled())
                vendorRepository.purposeSet()
            else
                setOf()
        val vendors =
            if (configurationRepository.isIabEnabled())
                vendorRepository.consentVendors()
            else
                vendorRepository.allVendors()
        val resetVendors =
            if (configurationRepository.isIabEnabled())
                vendorRepository.vendorSet()
            else
                setOf()

        // Find enabled and disabled entities for each type
        val enabledConsentPurposes = if (purposesConsentStatus) purposes else setOf()
        // Each flag puts its set in exactly one of the enabled/disabled pair; the other side is
        // empty.
        val disabledConsentPurposes = if (purposesConsentStatus) setOf() else purposes
        val enabledPurposesLI = if (purposesLIStatus) resetPurposes else setOf()
        val disabledPurposesLI = if (purposesLIStatus) setOf() else resetPurposes
        val enabledVendorsConsent = if (vendorsConsentStatus) vendors else setOf()
        val disabledVendorsConsent = if (vendorsConsentStatus) setOf() else vendors
        val enabledVendorsLI = if (vendorsLIStatus) resetVendors else setOf()
        val disabledVendorsLI = if (vendorsLIStatus) setOf() else resetVendors

        // Update the consent values
        return saveConsentWithEvents(
            enabledConsentPurposes,
            disabledConsentPurposes,
            enabledPurposesLI,
            disabledPurposesLI,
            enabledVendorsConsent,
            disabledVendorsConsent,
            enabledVendorsLI,
            disabledVendorsLI,
            true,
            source,
            apiEventsRepository,
            eventsRepository
        )
    }

    companion object {
        // Shared preferences key
        private const val KEY_TIMESTAMP_GRANULARITY_DAYS = "Didomi_IAB_Timestamp_granularity_days"
        private const val TOKEN_KEY = "Didomi_Token"
    }
}
