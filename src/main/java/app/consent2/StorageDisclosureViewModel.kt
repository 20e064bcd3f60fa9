/*
 * Backs a screen that shows one vendor's device-storage disclosures. setVendor supplies the vendor
 * name and the disclosure list, and the getters then turn each disclosure into translated labels
 * and values. Purpose ids are resolved through the vendor repository, durations through
 * DateProvider and text through the translation manager. A selected position and the disclosure at
 * that position are kept together and moved by selectNext, selectPrevious or setSelectedPosition.
 * setVendor must run before any getter that reads the vendor name or the disclosures.
 */
package app.consent2

import io.didomi.sdk.Didomi
import io.didomi.sdk.Purpose
import io.didomi.sdk.models.DeviceStorageDisclosure
import io.didomi.sdk.models.DeviceStorageDisclosures

open class StorageDisclosureViewModel(private val configurationRepository: ConfigurationRepository, private val languagesHelper: TranslationManager, private val vendorRepository: VendorRepository) : androidx.lifecycle.ViewModel() {
    /**
     * Set only by setVendor, so reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var disclosures: DeviceStorageDisclosures
    private lateinit var vendorName: String
    /**
     * Read once from the Didomi singleton when the view model is built.
     */
    private val logoResourceId = Didomi.getInstance().logoResourceId
    /**
     * Starts at 0, but selectedDisclosure stays null until setSelectedPosition runs.
     */
    private var selectedPosition: Int = 0
    private var selectedDisclosure: DeviceStorageDisclosure? = null


    /**
     * Replaces the vendor and the list but leaves the current selection untouched.
     */
    fun setVendor(vendorName: String, disclosures: DeviceStorageDisclosures) {
        this.vendorName = vendorName
        this.disclosures = disclosures
    }

    fun getSelectedDisclosure(): DeviceStorageDisclosure? {
        return selectedDisclosure
    }

    fun getVendorName(): String {
        return this.vendorName
    }

    fun getDisclosures(): List<DeviceStorageDisclosure>? {
        return disclosures.disclosures
    }

    fun getDisclosureTitle(): String {
        return LocalizedTextResolver.resolveText(configurationRepository, languagesHelper)
    }

    fun getNameLabel(): String {
        return languagesHelper.getTranslation("name")
    }

    fun getTypeLabel(): String {
        return languagesHelper.getTranslation("type")
    }

    fun getDomainLabel(): String {
        return languagesHelper.getTranslation("domain")
    }

    fun getExpirationLabel(): String {
        return languagesHelper.getTranslation("expiration")
    }

    fun getUsedForPurposesLabel(): String {
        return languagesHelper.getTranslation("used_for_purposes")
    }

    fun getDisclosureIdentifier(disclosure: DeviceStorageDisclosure): String {
        return disclosure.identifier
    }

    /**
     * Standard purpose ids that the repository cannot resolve are dropped. Didomi ids are looked
     * up as a set, so duplicates collapse. Standard purposes come first in the result, and a null
     * list on either side adds nothing.
     */
    protected fun getDisclosurePurposes(disclosure: DeviceStorageDisclosure): List<Purpose> {
        val standardPurposes = disclosure.purposes
            ?.mapNotNull { vendorRepository.getPurpose(it) }
        val didomiPurposes = disclosure.didomiPurposes
            ?.let { vendorRepository.getPurposes(it.toSet()) }
        return standardPurposes.orEmpty() + didomiPurposes.orEmpty()
    }

    open fun formatPurposes(disclosure: DeviceStorageDisclosure): String {
        val filteredPurposes = getDisclosurePurposes(disclosure)
        return PurposeListFormatter.formatPurposeNames(languagesHelper, filteredPurposes)
    }

    fun getDomain(disclosure: DeviceStorageDisclosure): String? {
        return disclosure.domain
    }

    /**
     * Maps the three known storage types to translation keys, and any other type or a missing type
     * gives null.
     */
    fun getTypeValue(disclosure: DeviceStorageDisclosure): String? {
        return when (disclosure.type) {
            "app" -> "app_storage"
            "cookie" -> "cookie_storage"
            "web" -> "web_storage"
            else -> null
        }?.let { languagesHelper.getTranslation(it) }
    }

    /**
     * Example: domain "example.com" with a positive maxAgeSeconds gives "example.com, " followed
     * by the formatted duration. An empty domain or a zero or negative age is left out, and with
     * both left out the result is an empty string.
     */
    open fun getDomainAndDuration(disclosure: DeviceStorageDisclosure): String {
        val domainAndDuration = listOf(
            disclosure.domain?.takeIf { it.isNotEmpty() },
            disclosure.maxAgeSeconds?.takeIf { it > 0 }
                ?.let { seconds -> DateProvider.formatDuration(languagesHelper, seconds) }
        )
        return domainAndDuration.filterNotNull().joinToString(separator = ", ")
    }

    /**
     * Returns null when the age is missing or not positive. Otherwise it puts the humanized
     * duration into the translated sentence through the {humanizedStorageDuration} macro.
     */
    fun getMaxAgeText(disclosure: DeviceStorageDisclosure): String? {
        val maxAge = disclosure.maxAgeSeconds
            ?.takeIf { it > 0 }
            ?.let { maxAge ->
                val daysText = DateProvider.formatHumanizedDuration(languagesHelper, maxAge)
                languagesHelper.getTranslation(
                    "period_after_data_is_stored",
                    additionalMacros = mapOf("{humanizedStorageDuration}" to daysText)
                )
            }
        return maxAge
    }

    fun getVendorsDataStorageTitle(): String {
        return languagesHelper.getTranslation(
            "vendors_data_storage",
            additionalMacros = mapOf("{vendorName}" to getVendorName())
        )
    }

    /** The disclosure's fields, one per line: name, type, domain, expiration, purposes. */
    fun getDescription(disclosure: DeviceStorageDisclosure): String = listOf(
        getNameLabel() to getDisclosureIdentifier(disclosure),
        getTypeLabel() to getTypeValue(disclosure),
        getDomainLabel() to getDomain(disclosure),
        getExpirationLabel() to getMaxAgeText(disclosure),
        getUsedForPurposesLabel() to formatPurposes(disclosure)
    ).filter { !it.second.isNullOrEmpty() }.joinToString("\n") { "${it.first}: ${it.second}" }

    fun hasSelectedDisclosure(): Boolean {
        return selectedDisclosure != null
    }

    fun getNextStorageLabel(): String {
        return languagesHelper.getTranslation("next_storage")
    }

    fun getPreviousStorageLabel(): String {
        return languagesHelper.getTranslation("previous_storage")
    }

    fun getDisclosuresCount(): Int {
        // A null disclosure list counts as zero.
        return disclosures.disclosures?.size ?: 0
    }

    fun getDisclosureAt(position: Int): DeviceStorageDisclosure? {
        // getOrNull returns null for a negative or past-the-end position instead of throwing.
        return disclosures.disclosures?.getOrNull(position)
    }

    /**
     * Has no bounds check, so stepping past either end leaves the position out of range and the
     * selection null.
     */
    fun selectNext() {
        val nextPosition = selectedPosition + 1
        setSelectedPosition(nextPosition)
    }

    fun selectPrevious() {
        val prevPosition = selectedPosition - 1
        setSelectedPosition(prevPosition)
    }

    fun getSelectedPosition() = selectedPosition

    /**
     * Stores the position even when nothing sits there. For example, with 3 disclosures, setting
     * position 3 leaves selectedPosition at 3 and selectedDisclosure null.
     */
    fun setSelectedPosition(position: Int) {
        selectedDisclosure = getDisclosureAt(position)
        selectedPosition = position
    }

    fun getLogoResourceId() = logoResourceId
}
