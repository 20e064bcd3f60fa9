/*
 * Holds translated texts for purposes, special purposes, features and special features, keyed as
 * in the JSON Gson reads. Each public map is computed on first access from its nullable field. It
 * is empty rather than null when the key was missing, so callers can look entries up without null
 * checks.
 */
package app.consent2

import com.google.gson.annotations.SerializedName

data class PurposesTranslations(
    @SerializedName(value = "purposes")
    private val internalPurposes: Map<String, ConsentItem>? = null,
    @SerializedName(value = "specialPurposes")
    private val internalSpecialPurposes: Map<String, ConsentItem>? = null,
    @SerializedName("features")
    private val internalFeatures: Map<String, ConsentItem>? = null,
    @SerializedName("specialFeatures")
    private val internalSpecialFeatures: Map<String, ConsentItem>? = null,
) {

    private val purposesLazy = lazy { this.internalPurposes ?: emptyMap() }
    val purposes by purposesLazy

    private val specialPurposesLazy = lazy { this.internalSpecialPurposes ?: emptyMap() }
    val specialPurposes by specialPurposesLazy

    private val featuresLazy = lazy { this.internalFeatures ?: emptyMap() }
    val features by featuresLazy

    private val specialFeaturesLazy = lazy { this.internalSpecialFeatures ?: emptyMap() }
    val specialFeatures by specialFeaturesLazy
}
