/*
 * Turns a consent token into text for a web layer: a JSON user status, a URL-encoded assignment to
 * didomiConfig.user.externalConsent.value, or a JavaScript snippet that applies the status.
 * buildConsentJson is the shared core. It converts each of the eight enabled and disabled purpose
 * and vendor id sets with toJsonVendorIds, formats the created and updated dates, and serializes
 * the result with Gson.
 */
package app.consent2

import com.google.gson.Gson
import com.google.gson.JsonArray
import io.didomi.sdk.ConsentToken
import io.didomi.sdk.Log
import java.io.UnsupportedEncodingException
import java.net.URLEncoder

/**
 * Builds the consent data passed from Android to the JS layer
 */
object ConsentScriptBuilder {
    fun toJsonVendorIds(strings: Set<String>): JsonArray {
        val jsonArray = JsonArray()
        for (item in strings) {
            var hasNumber = false
            // Ids of one to five digits become JSON numbers, so "755" gives 755 and "007" gives 7;
            // "123456" or "vendor-x" stay strings.
            if (item.matches("^[0-9]{1,5}$".toRegex())) {
                try {
                    jsonArray.add(item.toInt())
                    hasNumber = true
                } catch (e: NumberFormatException) {
                    Log.e("Invalid vendor id", e)
                }
            }
            // Also covers a failed parse, so no id is dropped.
            if (!hasNumber) {
                jsonArray.add(item)
            }
        }
        return jsonArray
    }

    fun buildUrlEncodedConsent(
        consentToken: ConsentToken,
        appId: String?,
        userId: String?
    ): String {
        var consentJsonString = buildConsentJson(consentToken, appId, userId)
        try {
            // Only the JSON is encoded; the prefix is added afterwards and stays readable.
            consentJsonString = URLEncoder.encode(consentJsonString, "utf-8")
            consentJsonString = "didomiConfig.user.externalConsent.value=$consentJsonString"
        } catch (e: UnsupportedEncodingException) {
            Log.e("Unable to URL-encode consent", e)
            // Falls back to the unencoded JSON behind the same prefix.
            consentJsonString = "didomiConfig.user.externalConsent.value=$consentJsonString"
        }
        return consentJsonString
    }

    /**
     * Builds consent query string to prefill data from Android to JS layer
     */
    fun buildConsentScript(
        consentToken: ConsentToken,
        appId: String?,
        userId: String?,
        extra: String?
    ): String {
        // Reuses the page's didomiOnReady array or creates an empty one, then pushes a callback
        // that receives the Didomi object.
        val stringBuilder = StringBuilder("window.didomiOnReady = window.didomiOnReady || [];")
        stringBuilder.append("window.didomiOnReady.push(function (Didomi) {")
        stringBuilder.append("Didomi.notice.hide();")
        stringBuilder.append("Didomi.setUserStatus(")
        stringBuilder.append(buildConsentJson(consentToken, appId, userId))
        stringBuilder.append(");")

        if (!extra.isNullOrBlank()) {
            // Extra script is inserted verbatim inside the callback, after the status call and
            // before the closing brace.
            stringBuilder.append(extra)
        }

        stringBuilder.append("});")

        return stringBuilder.toString()
    }

    fun buildConsentJson(
        consentToken: ConsentToken,
        appId: String?,
        userId: String?
    ): String {
        val dateFormat = DateProvider.getDateFormat()
        val enabledPurposeIds = toJsonVendorIds(consentToken.getEnabledPurposeIds())
        val disabledPurposeIds = toJsonVendorIds(consentToken.getDisabledPurposeIds())
        val enabledPurposeLegIntIds =
            toJsonVendorIds(consentToken.getEnabledLegitimatePurposeIds())
        val disabledPurposeLegIntIds =
            toJsonVendorIds(consentToken.getDisabledLegitimatePurposeIds())
        val enabledVendorIds = toJsonVendorIds(consentToken.getEnabledVendorIds())
        val disabledVendorIds = toJsonVendorIds(consentToken.getDisabledVendorIds())
        val enabledVendorLegIntIds =
            toJsonVendorIds(consentToken.getEnabledLegitimateVendorIds())
        val disabledVendorLegIntIds =
            toJsonVendorIds(consentToken.getDisabledLegitimateVendorIds())
        val consentCreated = dateFormat.format(consentToken.created)
        val consentUpdated = dateFormat.format(consentToken.updated)
        val queryStringForWebView = QueryStringForWebView(
            enabledPurposeIds,
            disabledPurposeIds,
            enabledPurposeLegIntIds,
            disabledPurposeLegIntIds,
            enabledVendorIds,
            disabledVendorIds,
            enabledVendorLegIntIds,
            disabledVendorLegIntIds,
            userId,
            consentCreated,
            consentUpdated,
            appId
        )
        val queryJSONString = try {
            // Gson leaves null fields out by default, so a null userId or appId is absent from the
            // JSON.
            Gson().toJson(queryStringForWebView)
        } catch (exception: Exception) {
            ""
        }

        // Any serialization error yields an empty string, which makes buildConsentScript emit
        // Didomi.setUserStatus() with no argument.
        return queryJSONString
    }
}
