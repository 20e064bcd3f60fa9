// Stand-in for the consent SDK's configuration and vendor repositories (io.didomi.sdk:android, not
// served here), in the package app/consent2 names them from; written from their callers there. The
// configuration and the vendor list are the sample data under res/raw (didomi_config.json,
// didomi_vendor_list.json), read with Gson.
package app.consent2

import android.content.Context
import com.google.gson.Gson
import com.renvolia.templateapp.R
import io.didomi.sdk.DidomiInitializeParameters
import io.didomi.sdk.Purpose
import io.didomi.sdk.Vendor

/** The vendor list the consent strings are written against (IABConfigurationTCFV2 is one). */
interface TcfVendorList {
    val lastUpdated: String?
    var storedVersion: Int
    val version: Int
    val features: Map<String, ConsentItem>
    val vendors: Map<String, Vendor>
    val purposes: Map<String, ConsentItem>
    val specialFeatures: Map<String, ConsentItem>
    val specialPurposes: Map<String, ConsentItem>
    val tcfPolicyVersion: Int

    /** The id of the consent platform that writes the strings; 0 is an unregistered one. */
    fun cmpId(): Int = 0
}

/** A vendor as the vendor list's JSON gives it. */
class IabVendor(
    val id: String? = null,
    val name: String? = null,
    val purposes: List<String>? = null,
    val legIntPurposes: List<String>? = null
)

object VendorMapper {
    fun toVendor(vendor: IabVendor): Vendor =
        Vendor(vendor.id.orEmpty(), vendor.name.orEmpty(), vendor.purposes.orEmpty(), vendor.legIntPurposes.orEmpty())
}

object VendorListDateParser {
    fun parseLastUpdated(vendorList: TcfVendorList): java.util.Date? =
        vendorList.lastUpdated?.let { runCatching { DateProvider.getDateFormat().parse(it) }.getOrNull() }
}

/** A publisher's restriction on a purpose for some vendors (the sample config has none). */
class PublisherRestriction(val purposeId: String, val vendorIds: Set<String>)

class ConfigurationRepository(
    private val remoteFilesHelper: RemoteFilesHelper,
    private val contextHelper: ContextHelper,
    private val parameters: DidomiInitializeParameters
) {
    private lateinit var appConfiguration: AppConfiguration
    private lateinit var vendorList: TcfVendorList

    /** Reads the configuration and the vendor list. */
    fun load(context: Context) {
        val gson = Gson()
        appConfiguration = gson.fromJson(remoteFilesHelper.read(R.raw.didomi_config), AppConfiguration::class.java)
        vendorList = gson.fromJson(remoteFilesHelper.read(R.raw.didomi_vendor_list), IABConfigurationTCFV2::class.java)
    }

    fun getAppConfiguration(): AppConfiguration = appConfiguration

    fun getSdkConfiguration(): SdkConfiguration = SdkConfiguration

    fun tcfVendorList(): TcfVendorList = vendorList

    fun isIabEnabled(): Boolean = ConsentStringUtils.isIabEnabled(appConfiguration.purposeSettings.vendors.iab)

    /** Consent is skipped (everything reads as enabled) where the regulation asks none. */
    fun isConsentSkipped(): Boolean = appConfiguration.regulation == "none"

    fun getCountrySettings(): CountrySettings = CountrySettings(appConfiguration.countries)

    class CountrySettings(private val countryCodes: List<String>) {
        fun getCountryCodes(): List<String> = countryCodes
    }
}

/** The languages the consent texts come in. */
object SdkConfiguration {
    private val languages = Languages()

    fun getLanguages(): Languages = languages

    class Languages {
        fun getAvailableLanguages(): Set<String> = setOf("en", "fr", "de", "es", "it", "nl", "pt")
        fun getLanguageRegions(): Map<String, String> = emptyMap()
        fun getFallbackLanguageRegions(): Map<String, String> = emptyMap()
        fun getFallbackLanguage(): String = "en"
    }
}

/** The purposes and vendors of the vendor list and the configuration, with the lookups callers use. */
class VendorRepository(private val configurationRepository: ConfigurationRepository) {

    private var purposes: Map<String, Purpose> =
        configurationRepository.getAppConfiguration().purposeSettings.customPurposes.associateBy { it.id }
    private val vendors: Map<String, Vendor> = configurationRepository.tcfVendorList().vendors.values.associateBy { it.id }

    fun allPurposes(): Set<Purpose> = purposes.values.toSet()
    fun allVendors(): Set<Vendor> = vendors.values.toSet()
    fun purposeById(id: String?): Purpose? = purposes[id]
    fun getPurpose(id: String?): Purpose? = purposeById(id)
    fun getPurposes(ids: Set<String>): List<Purpose> = ids.mapNotNull { purposes[it] }
    fun vendorById(id: String?): Vendor? = vendors[id]
    fun purposesByIds(ids: Collection<String>): Set<Purpose> = ids.mapNotNull { purposes[it] }.toSet()
    fun vendorsByIds(ids: Collection<String>): Set<Vendor> = ids.mapNotNull { vendors[it] }.toSet()
    fun vendorIds(): Set<String> = vendors.keys

    /** Keeps only the given purposes; each is looked up by id afterwards. */
    fun updatePurposes(purposes: Set<Purpose>) {
        if (purposes.isNotEmpty()) this.purposes = this.purposes + purposes.associateBy { it.id }
    }

    fun publisherRestrictions(): List<PublisherRestriction> = emptyList()

    /** Purposes some vendor claims under legitimate interest. */
    fun purposeSet(): Set<Purpose> = purposesByIds(vendors.values.flatMap { it.legIntPurposeIds })

    /** Vendors with a legitimate-interest purpose. */
    fun vendorSet(): Set<Vendor> = vendors.values.filter { it.legIntPurposeIds.isNotEmpty() }.toSet()

    /** Purposes some vendor asks consent for. */
    fun consentPurposes(): Set<Purpose> = purposesByIds(vendors.values.flatMap { it.purposeIds })

    /** Vendors that ask consent for a purpose. */
    fun consentVendors(): Set<Vendor> = vendors.values.filter { it.purposeIds.isNotEmpty() }.toSet()

    fun getAllPurposeIds(): Set<String> = purposes.keys
    fun getAllConsentVendorIds(): Set<String> = consentVendors().map { it.id }.toSet()
    fun getAllLegitimateVendorIds(): Set<String> = vendorSet().map { it.id }.toSet()

    fun getVendorIdsWithEssentialPurposesOnly(): Set<String> {
        val essential = configurationRepository.getAppConfiguration().purposeSettings.essentialPurposes.toSet()
        return vendors.values.filter { v ->
            val all = v.purposeIds + v.legIntPurposeIds
            all.isNotEmpty() && essential.containsAll(all)
        }.map { it.id }.toSet()
    }

    fun getVendorIdsWithNoConsentNorLIPurposes(): Set<String> =
        vendors.values.filter { it.purposeIds.isEmpty() && it.legIntPurposeIds.isEmpty() }.map { it.id }.toSet()
}
