/*
 * Gson model that pairs the consent and legitimate interest item lists under their JSON keys.
 */
package app.consent2

internal data class QueryStringStatus(
    @com.google.gson.annotations.SerializedName("consent") val consent: QueryStringItemsList,
    @com.google.gson.annotations.SerializedName("legitimate_interest") val legInt: QueryStringItemsList
)
