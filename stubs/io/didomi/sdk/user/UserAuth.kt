// Stand-in for the consent SDK's organization-user types (io.didomi.sdk:android, not served here),
// written from app/consent2's SyncRepository: a user id and how the app proves it.
package io.didomi.sdk.user

open class UserAuth(val id: String)

open class UserAuthWithSecret(id: String, val algorithm: String, val secretId: String, val expiration: Long? = null) :
    UserAuth(id)

class UserAuthWithHashParams(id: String, algorithm: String, secretId: String, val digest: String,
    val salt: String? = null, expiration: Long? = null) : UserAuthWithSecret(id, algorithm, secretId, expiration)

class UserAuthWithEncryptionParams(id: String, algorithm: String, secretId: String,
    val initializationVector: String, expiration: Long? = null) : UserAuthWithSecret(id, algorithm, secretId, expiration)
