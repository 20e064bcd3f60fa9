/*
 * Holds a TCF v2 vendor list as Gson reads it from JSON and exposes it as a TcfVendorList. Gson
 * fills the nullable private fields from the annotated keys. Each public property is a lazy view
 * computed on first read: a missing field becomes 0, 2 or an empty map. storedVersion is a
 * separate mutable field, not read from JSON.
 */
package app.consent2

import com.google.gson.annotations.SerializedName
import io.didomi.sdk.Vendor

data class IABConfigurationTCFV2(
    @SerializedName("vendorListVersion")
    private val internalVersion: Int? = null,
    @SerializedName("lastUpdated")
    override val lastUpdated: String? = null,
    @SerializedName("features")
    private val internalFeatures: Map<String, ConsentItem>? = null,
    @SerializedName("purposes")
    private val internalPurposes: Map<String, ConsentItem>? = null,
    @SerializedName("specialFeatures")
    private val internalSpecialFeatures: Map<String, ConsentItem>? = null,
    @SerializedName("vendors")
    private val internalVendors: Map<String, IabVendor>? = null,
    @SerializedName("specialPurposes")
    private val internalSpecialPurposes: Map<String, ConsentItem>? = null,
    @SerializedName(value = "tcfPolicyVersion")
    private val internalTcfPolicyVersion: Int? = null
) : TcfVendorList {

    override var storedVersion: Int = 0

    private val versionLazy = lazy { this.internalVersion ?: 0 }
    override val version by versionLazy

    private val featuresLazy = lazy { this.internalFeatures ?: emptyMap() }
    override val features by featuresLazy

    private val vendorsLazy = lazy {
        // Every IabVendor is converted through VendorMapper once, on the first read of vendors,
        // keeping the same map keys.
        this.internalVendors?.mapValues { VendorMapper.toVendor(it.value) } ?: emptyMap<String, Vendor>()
    }
    override val vendors by vendorsLazy

    /**
     * Unlike the purposes property, this returns the raw field, so null still shows that the JSON
     * had no purposes key.
     */
    fun purposes(): Map<String, ConsentItem>? = internalPurposes

    private val purposesLazy = lazy { this.internalPurposes ?: emptyMap() }
    override val purposes by purposesLazy

    /**
     * Raw field as parsed, so null here means the specialFeatures key was absent.
     */
    fun specialFeatures(): Map<String, ConsentItem>? = internalSpecialFeatures

    private val specialFeaturesLazy = lazy { this.internalSpecialFeatures ?: emptyMap() }
    override val specialFeatures by specialFeaturesLazy

    private val specialPurposesLazy = lazy { this.internalSpecialPurposes ?: emptyMap() }
    override val specialPurposes by specialPurposesLazy

    // A list without a policy version reads as version 2.
    private val tcfPolicyVersionLazy = lazy { this.internalTcfPolicyVersion ?: 2 }
    override val tcfPolicyVersion by tcfPolicyVersionLazy

    /**
     * Computed only on first access, by handing this whole list to VendorListDateParser.
     */
    private val lastUpdatedDate = lazy {
        VendorListDateParser.parseLastUpdated(this)
    }
}
