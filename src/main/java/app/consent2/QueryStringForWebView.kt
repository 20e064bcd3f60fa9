/*
 * Gson-serialized consent state for a WebView. Purposes and vendors each hold an enabled and
 * disabled list for consent and another for LegInt, and sit next to the user id, timestamps, an
 * app source and an action. The primary constructor is private, so every instance comes from the
 * secondary one, which fixes the source type to "app" and the action to "webview".
 */
package app.consent2

import com.google.gson.JsonArray
import com.google.gson.annotations.SerializedName

/**
 * Query string data class for the WebView
 */
internal data class QueryStringForWebView private constructor(
    @field:SerializedName("purposes") private val purposes: QueryStringStatus,
    @field:SerializedName("vendors") private val vendors: QueryStringStatus,
    @field:SerializedName("user_id") private val userId: String?,
    @field:SerializedName("created") private val created: String,
    @field:SerializedName("updated") private val updated: String,
    @field:SerializedName("source") private val source: AppSource,
    @field:SerializedName("action") private val action: String
) {
    /**
     * The arrays are all JsonArray, so swapping two arguments still compiles but files ids under
     * the wrong list. With Gson's default settings, a null userId is left out of the JSON.
     */
    constructor(
        enabledPurposeIds: JsonArray,
        disabledPurposeIds: JsonArray,
        enabledPurposeLegIntIds: JsonArray,
        disabledPurposeLegIntIds: JsonArray,
        enabledVendorIds: JsonArray,
        disabledVendorIds: JsonArray,
        enabledVendorLegIntIds: JsonArray,
        disabledVendorLegIntIds: JsonArray,
        userId: String?,
        created: String,
        updated: String,
        appId: String?
    ) : this(
        QueryStringStatus(
            QueryStringItemsList(enabledPurposeIds, disabledPurposeIds),
            QueryStringItemsList(enabledPurposeLegIntIds, disabledPurposeLegIntIds)
        ),
        QueryStringStatus(
            QueryStringItemsList(enabledVendorIds, disabledVendorIds),
            QueryStringItemsList(enabledVendorLegIntIds, disabledVendorLegIntIds)
        ),
        userId,
        created,
        updated,
        AppSource("app", appId),
        "webview"
    )
}
