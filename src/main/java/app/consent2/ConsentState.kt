package app.consent2

import io.didomi.sdk.ConsentToken
import io.didomi.sdk.Purpose
import io.didomi.sdk.Vendor

/**
 * Singleton class that manages the consent state (enabled/disabled purposes and vendors)
 */
class ConsentState {
    companion object {
        /**
         * There is one instance, created eagerly, and every caller shares its sets.
         */
        private val instance = ConsentState()
        
        /**
         * Get the singleton instance
         */
        fun getInstance(): ConsentState {
            return instance
        }
    }
    
    /**
     * Set by loadToken and cleared only by reset. This makes loading a token a one-shot step.
     */
    private var applied = false
    private var enabledPurposes = mutableSetOf<Purpose>()
    private var disabledPurposes = mutableSetOf<Purpose>()
    private var enabledLegIntPurposes = mutableSetOf<Purpose>()
    private var disabledLegIntPurposes = mutableSetOf<Purpose>()
    private var enabledVendors = mutableSetOf<Vendor>()
    private var disabledVendors = mutableSetOf<Vendor>()
    private var enabledLegIntVendors = mutableSetOf<Vendor>()
    private var disabledLegIntVendors = mutableSetOf<Vendor>()

    /**
     * Load a [ConsentToken]
     * @param token A [ConsentToken] instance
     * @param isTCF `true` if the consent is TCF, `false` otherwise
     * @param initialConcentIds Purposes the loaded consent purposes are restricted to
     * @param legIntDisclosedPurposes Set of disclosed legitimate interest purposes
     */
    fun loadToken(
        token: ConsentToken,
        isTCF: Boolean,
        initialConcentIds: Collection<Purpose>?,
        legIntDisclosedPurposes: Collection<Purpose>?
    ) {
        // Once applied, later loads are ignored, so edits made through enable and disable survive
        // until reset().
        if (applied) return

        // Load purposes
        enabledPurposes = token.enabledPurposes.values.filterPurposes(initialConcentIds)
        // Both enabled and disabled purposes are kept only if they appear in initialConcentIds. A
        // null list drops every purpose.
        disabledPurposes = token.disabledPurposes.values.filterPurposes(initialConcentIds)

        // Load vendors
        enabledVendors = token.enabledVendors.values.toMutableSet()
        // Vendors are not filtered.
        disabledVendors = token.disabledVendors.values.toMutableSet()

        // Load legitimate interest preferences if TCF is enabled
        if (isTCF) {
            // Without TCF the leg-int sets keep their current values, which are empty after
            // construction or reset.
            token.applyLegIntPurposes(legIntDisclosedPurposes)
            enabledLegIntVendors = token.enabledLegitimateVendors.values.toMutableSet()
            disabledLegIntVendors = token.disabledLegitimateVendors.values.toMutableSet()
        }
        
        applied = true
    }

    /**
     * Split the disclosed legitimate interest purposes into enabled and disabled ones
     */
    private fun ConsentToken.applyLegIntPurposes(legIntDisclosedPurposes: Collection<Purpose>?) {
        // With no disclosed list, or a token with no legitimate entries, every disclosed purpose
        // starts enabled. A null list gives two empty sets.
        if (legIntDisclosedPurposes == null || hasNoLegitimateEntries()) {
            enabledLegIntPurposes = (legIntDisclosedPurposes ?: emptySet()).toMutableSet()
            disabledLegIntPurposes = mutableSetOf()
            return
        }
        val tokenDisabledLegIntPurposes = disabledLegitimatePurposes.values

        // Split the purposes into two collections: disabled in the token first, the others second
        val pairs = legIntDisclosedPurposes
            .partition {
                tokenDisabledLegIntPurposes.containsPurpose(it)
            }

        // partition puts matches first. For example, disclosed {1,2,3} with token-disabled {2}
        // gives enabled {1,3} and disabled {2}. Purposes that are disabled in the token but not
        // disclosed are dropped.
        val disabledPurposesOfToken = pairs.first

        enabledLegIntPurposes = pairs.second.toMutableSet()
        disabledLegIntPurposes = disabledPurposesOfToken.toMutableSet()
    }

    /**
     * Filter purposes based on initial consent ids
     */
    private fun Collection<Purpose>.filterPurposes(initialConcentIds: Collection<Purpose>?): MutableSet<Purpose> {
        return filter { purpose ->
            initialConcentIds?.containsPurpose(purpose) ?: false
        }.toMutableSet()
    }

    /**
     * Reset the state to its initial values
     */
    fun reset() {
        // Reset the state to its initial values
        applied = false
        // Fresh sets are installed instead of clearing, so sets already handed out by the getters
        // keep their contents.
        enabledPurposes = mutableSetOf()
        disabledPurposes = mutableSetOf()
        enabledLegIntPurposes = mutableSetOf()
        disabledLegIntPurposes = mutableSetOf()
        enabledVendors = mutableSetOf()
        disabledVendors = mutableSetOf()
        enabledLegIntVendors = mutableSetOf()
        disabledLegIntVendors = mutableSetOf()
    }

    /**
     * Disable a specific purpose
     */
    fun disablePurpose(purpose: Purpose) {
        // Removal comes before the add, so the purpose moves between sets and does not stay in
        // both.
        enabledPurposes.removePurpose(purpose)
        disabledPurposes.add(purpose)
    }
    
    /**
     * Disable a specific vendor
     */
    fun disableVendor(vendor: Vendor) {
        enabledVendors.remove(vendor)
        disabledVendors.add(vendor)
    }
    
    /**
     * Add required consent purposes
     */
    fun addRequiredConsentPurposes(requiredConsentPurposes: Set<Purpose>) {
        // Only purposes not already enabled are recorded as disabled. An enabled required purpose
        // stays enabled.
        requiredConsentPurposes.forEach { requiredPurpose ->
            if (!enabledPurposes.containsPurpose(requiredPurpose)) {
                disabledPurposes.add(requiredPurpose)
            }
        }
    }

    /**
     * Disable a legitimate interest purpose
     */
    fun disableLegIntPurpose(purpose: Purpose) {
        enabledLegIntPurposes.removePurpose(purpose)
        disabledLegIntPurposes.add(purpose)
    }

    /**
     * Disable a legitimate interest vendor
     */
    fun disableLegIntVendor(vendor: Vendor) {
        enabledLegIntVendors.remove(vendor)
        disabledLegIntVendors.add(vendor)
    }

    /**
     * Add required consent vendors
     */
    fun addRequiredConsentVendors(requiredConsentVendors: Set<Vendor>) {
        requiredConsentVendors.forEach { requiredVendor ->
            if (!enabledVendors.contains(requiredVendor)) {
                disabledVendors.add(requiredVendor)
            }
        }
    }

    /**
     * Enable a specific purpose
     */
    fun enablePurpose(purpose: Purpose) {
        disabledPurposes.removePurpose(purpose)
        enabledPurposes.add(purpose)
    }

    /**
     * Enable a specific vendor
     */
    fun enableVendor(vendor: Vendor) {
        disabledVendors.remove(vendor)
        enabledVendors.add(vendor)
    }

    /**
     * Add required legitimate interest purposes
     */
    fun addRequiredLegIntPurposes(requiredLegIntPurposes: Set<Purpose>) {
        // This is the reverse of consent purposes. A required leg-int purpose defaults to enabled
        // unless it is already disabled.
        requiredLegIntPurposes.forEach { requiredPurpose ->
            if (!disabledLegIntPurposes.containsPurpose(requiredPurpose)) {
                enabledLegIntPurposes.add(requiredPurpose)
            }
        }
    }

    /**
     * Enable a legitimate interest purpose
     */
    fun enableLegIntPurpose(purpose: Purpose) {
        disabledLegIntPurposes.removePurpose(purpose)
        enabledLegIntPurposes.add(purpose)
    }

    /**
     * Enable a legitimate interest vendor
     */
    fun enableLegIntVendor(vendor: Vendor) {
        disabledLegIntVendors.remove(vendor)
        enabledLegIntVendors.add(vendor)
    }

    /**
     * Add required legitimate interest vendors
     */
    fun addRequiredLegIntVendors(requiredLegIntVendors: Set<Vendor>) {
        requiredLegIntVendors.forEach { requiredVendor ->
            if (!disabledLegIntVendors.contains(requiredVendor)) {
                enabledLegIntVendors.add(requiredVendor)
            }
        }
    }

    /**
     * Clear a purpose
     */
    fun clearPurpose(purpose: Purpose) {
        // The purpose is removed from both sets, leaving no recorded choice.
        enabledPurposes.removePurpose(purpose)
        disabledPurposes.removePurpose(purpose)
    }

    /**
     * Clear a vendor
     */
    fun clearVendor(vendor: Vendor) {
        enabledVendors.remove(vendor)
        disabledVendors.remove(vendor)
    }

    /**
     * Set the enabled purposes
     */
    fun setEnabledPurposes(enabledPurposes: MutableSet<Purpose>) {
        // The caller's set itself is stored, not a copy, so later changes to it show up here.
        this.enabledPurposes = enabledPurposes
    }

    /**
     * Set the enabled vendors
     */
    fun setEnabledVendors(enabledVendors: MutableSet<Vendor>) {
        this.enabledVendors = enabledVendors
    }

    /**
     * Set the enabled legitimate interest purposes
     */
    fun setEnabledLegIntPurposes(enabledLegIntPurposes: MutableSet<Purpose>) {
        this.enabledLegIntPurposes = enabledLegIntPurposes
    }

    /**
     * Set the enabled legitimate interest vendors
     */
    fun setEnabledLegIntVendors(enabledLegIntVendors: MutableSet<Vendor>) {
        this.enabledLegIntVendors = enabledLegIntVendors
    }

    /**
     * Set the disabled purposes
     */
    fun setDisabledPurposes(disabledPurposes: MutableSet<Purpose>) {
        this.disabledPurposes = disabledPurposes
    }

    /**
     * Set the disabled vendors
     */
    fun setDisabledVendors(disabledVendors: MutableSet<Vendor>) {
        this.disabledVendors = disabledVendors
    }

    /**
     * Set the disabled legitimate interest purposes
     */
    fun setDisabledLegIntPurposes(disabledLegIntPurposes: MutableSet<Purpose>) {
        this.disabledLegIntPurposes = disabledLegIntPurposes
    }

    /**
     * Set the disabled legitimate interest vendors
     */
    fun setDisabledLegIntVendors(disabledLegIntVendors: MutableSet<Vendor>) {
        this.disabledLegIntVendors = disabledLegIntVendors
    }

    // Getters for the state properties
    /** @return the enabled purposes **/
    fun getEnabledPurposes(): MutableSet<Purpose> {
        // The getters return the live sets, so mutating a returned set changes this state
        // directly.
        return enabledPurposes
    }

    /** @return the disabled purposes **/
    fun getDisabledPurposes(): MutableSet<Purpose> {
        return disabledPurposes
    }

    /** @return the enabled vendors **/
    fun getEnabledVendors(): MutableSet<Vendor> {
        return enabledVendors
    }

    /** @return the disabled vendors **/
    fun getDisabledVendors(): MutableSet<Vendor> {
        return disabledVendors
    }

    /** @return the enabled legitimate interest purposes **/
    fun getEnabledLegIntPurposes(): MutableSet<Purpose> {
        return enabledLegIntPurposes
    }

    /** @return the disabled legitimate interest purposes **/
    fun getDisabledLegIntPurposes(): MutableSet<Purpose> {
        return disabledLegIntPurposes
    }
    
    /** @return the enabled legitimate interest vendors **/
    fun getEnabledLegIntVendors(): MutableSet<Vendor> {
        return enabledLegIntVendors
    }
    
    /** @return the disabled legitimate interest vendors **/
    fun getDisabledLegIntVendors(): MutableSet<Vendor> {
        return disabledLegIntVendors
    }

}
