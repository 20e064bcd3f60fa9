// Stand-in for the consent SDK's sync request and response (io.didomi.sdk:android, not served here),
// written from app/consent2's SyncRepository; Gson writes and reads them.
package io.didomi.sdk.user.sync.model

class RequestSource(val type: String?, val domain: String?, val key: String?, val version: String?)

class RequestToken(
    val created: String,
    val updated: String,
    val purposes: Set<String>?,
    val purposesDisabled: Set<String>?,
    val vendors: Set<String>?,
    val vendorsDisabled: Set<String>?
)

class RequestUser(
    val id: String?,
    val organizationUserId: String,
    val algorithm: String?,
    val secretId: String?,
    val salt: String?,
    val digest: String?,
    val expiration: Long?,
    val initializationVector: String?,
    val country: String?,
    val token: RequestToken,
    val consentString: String?,
    val consentStringVersion: Int?,
    val lastSyncDate: String?
)

class SyncRequest(val source: RequestSource, val user: RequestUser)

class ResponseIds(val enabled: Set<String>? = null, val disabled: Set<String>? = null)

class ResponseConsents(
    private val purposes: ResponseIds? = null,
    private val purposesLI: ResponseIds? = null,
    private val vendors: ResponseIds? = null,
    private val vendorsLI: ResponseIds? = null
) {
    fun getEnabledConsentPurposeIds(): Set<String>? = purposes?.enabled
    fun getDisabledConsentPurposeIds(): Set<String>? = purposes?.disabled
    fun getEnabledLIPurposeIds(): Set<String>? = purposesLI?.enabled
    fun getDisabledLIPurposeIds(): Set<String>? = purposesLI?.disabled
    fun getEnabledConsentVendorIds(): Set<String>? = vendors?.enabled
    fun getDisabledConsentVendorIds(): Set<String>? = vendors?.disabled
    fun getEnabledLIVendorIds(): Set<String>? = vendorsLI?.enabled
    fun getDisabledLIVendorIds(): Set<String>? = vendorsLI?.disabled
}

class ResponseToken(val consents: ResponseConsents? = null)

class ResponseUser(val token: ResponseToken? = null)

class SyncResponse(val synced: Boolean = false, val user: ResponseUser? = null)

class SyncError(val code: Int = 0, val name: String? = null)
