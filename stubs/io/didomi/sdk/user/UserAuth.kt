// Stand-in for the consent SDK's organization-user types (io.didomi.sdk:android, not served here),
// written from app/consent2's SyncRepository: a user id and how the app proves it.
package io.didomi.sdk.user

open class UserAuth(val id: String)

class UserAuthWithHashParams(id: String, val algorithm: String, val secretId: String, val digest: String,
    val salt: String? = null, val expiration: Long? = null) : UserAuth(id)

class UserAuthWithEncryptionParams(id: String, val algorithm: String, val secretId: String,
    val initializationVector: String, val expiration: Long? = null) : UserAuth(id)
