package app.consent2

import com.google.gson.g_2
import serialization.SerializedKey

/**
 * Query string data class for the WebView
 */
internal data class QueryStringForWebView private constructor(
    @field:SerializedKey("purposes") private val purposes: QueryStringStatus,
    @field:SerializedKey("vendors") private val vendors: QueryStringStatus,
    @field:SerializedKey("user_id") private val userId: String?,
    @field:SerializedKey("created") private val created: String,
    @field:SerializedKey("updated") private val updated: String,
    @field:SerializedKey("source") private val source: AppSource,
    @field:SerializedKey("action") private val action: String
) {
    /**
     * Groups the eight id lists into purposes and vendors, each holding a consent pair and a
     * legitimate-interest pair of enabled and disabled ids. Source is always "app" with the given
     * appId, which may be null, and action is always "webview".
     */
    constructor(
        enabledPurposeIds: g_2,
        disabledPurposeIds: g_2,
        enabledPurposeLegIntIds: g_2,
        disabledPurposeLegIntIds: g_2,
        enabledVendorIds: g_2,
        disabledVendorIds: g_2,
        enabledVendorLegIntIds: g_2,
        disabledVendorLegIntIds: g_2,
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
