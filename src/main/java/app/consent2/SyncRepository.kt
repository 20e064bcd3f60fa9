/*
 * Synchronises local consent with a server sync endpoint for an organization user. A run checks
 * that sync is enabled, that a non-blank organization user id exists and that enough days have
 * passed. It then posts the local consent state and user auth fields as JSON and suspends until
 * the HTTP callback resumes it. A synced answer or a new-user 404 records the sync time, returned
 * consents are saved before recording it, and other failures publish a SyncErrorEvent instead.
 * Skipped and successful runs both end with a SyncDoneEvent.
 */
package app.consent2

import io.didomi.sdk.Log
import io.didomi.sdk.events.SyncDoneEvent
import io.didomi.sdk.events.SyncErrorEvent
import io.didomi.sdk.user.UserAuthWithEncryptionParams
import io.didomi.sdk.user.UserAuthWithHashParams
import io.didomi.sdk.user.UserAuthWithSecret
import io.didomi.sdk.user.sync.model.RequestSource
import io.didomi.sdk.user.sync.model.RequestToken
import io.didomi.sdk.user.sync.model.RequestUser
import io.didomi.sdk.user.sync.model.SyncError
import io.didomi.sdk.user.sync.model.SyncRequest
import io.didomi.sdk.user.sync.model.SyncResponse
import com.google.gson.Gson
import java.util.Date
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

class SyncRepository(
    configurationRepository: ConfigurationRepository,
    val consentRepository: TcfConsentManager,
    val apiEventsRepository: ApiEventsRepository,
    val eventsRepository: EventsRepository,
    val httpRequestHelper: Config,
    val organizationUserRepository: Network,
    private val coroutineDispatcher: CoroutineDispatcher
) {
    /**
     * Read from the app configuration on first access to isEnabled and cached after that, so later
     * configuration changes are not seen.
     */
    private val syncEnabled = lazy {
        configurationRepository.getAppConfiguration().getSyncConfig().enabled
    }

    private val gson: Gson = Gson()

    val isEnabled: Boolean
        get() = syncEnabled.value

    fun blockingSync(params: SyncParams) {
        runBlocking {
            doSync(params)
        }
    }

    /**
     * Launches on a new scope over the injected dispatcher and returns at once; the job is
     * discarded, so it can't be cancelled from here.
     */
    fun nonBlockingSync(params: SyncParams) {
        CoroutineScope(coroutineDispatcher).launch {
            doSync(params)
        }
    }

    suspend fun doSync(params: SyncParams) {
        // A skipped sync still publishes SyncDoneEvent but leaves the last-sync date unchanged.
        if (!shouldSync(params.syncConfig().enabled, params.syncConfig().frequency, params.lastSyncDate())) {
            notifySyncDone()
            return
        }

        Log.i("Syncing user status from server")
        val result = fetchUserStatus(params)

        if (result.isFailure()) {
            // A 404 NotFound means the server doesn't know this user; this counts as success, so
            // the sync time is recorded.
            if (result.error is NewUserError) {
                Log.i("User status is unknown from server (new user). Doing nothing.")
                markSynced()
                return
            } else {
                Log.i("Failing syncing user status (invalid response). Doing nothing.")
                eventsRepository.publish(SyncErrorEvent(result.error.message))
                return
            }
        }

        val data = result.data
        // Compared with true because the field may be null; null or false falls through to
        // applying the returned consents.
        if (data.synced == true) {
            Log.i("User status is already up to date from server. Doing nothing.")
            markSynced()
        } else {
            // A response without a consents token counts as invalid and leaves local consent
            // untouched.
            val token = data.user?.token?.consents
            if (token != null) {
                consentRepository.saveConsentParameters(UserStatusParameters.fromSyncConsents(token), apiEventsRepository, eventsRepository)
                Log.i("Local user status was updated.")
                markSynced()
            } else {
                Log.i("Error syncing user status ($result). Doing nothing.")
                eventsRepository.publish(SyncErrorEvent("Response invalid"))
            }
        }
    }

    /**
     * Example: enabled, non-blank user id, frequency 7 and a last sync 3 days ago gives false;
     * with no last sync date it gives true.
     */
    fun shouldSync(enabled: Boolean, frequency: Int, lastSyncDate: Date?): Boolean {
        return enabled
                && !organizationUserRepository.getOrganizationUser()?.id.isNullOrBlank()
                && isFrequencyElapsed(frequency, lastSyncDate)
    }

    suspend fun fetchUserStatus(params: SyncParams): OperationResult<SyncResponse> {
        // Bridges the callback API to a suspend call; every callback path resumes the
        // continuation, parse failures included, since an unresumed one would suspend doSync, and
        // a blocking caller, forever.
        return suspendCoroutine { continuation ->
            val token = RequestToken(
                DateProvider.format(params.tokenCreated()) ?: String(),
                DateProvider.format(params.tokenUpdated()) ?: String(),
                params.enabledPurposes(),
                params.disabledPurposes(),
                params.enabledVendors(),
                params.disabledVendors()
            )
            // Auth fields come from casting the organization user to each auth type; fields of
            // types it doesn't match are sent as null.
            val user = RequestUser(
                params.userId(),
                organizationUserRepository.getOrganizationUser()?.id ?: "",
                (organizationUserRepository.getOrganizationUser() as? UserAuthWithSecret)?.algorithm,
                (organizationUserRepository.getOrganizationUser() as? UserAuthWithSecret)?.secretId,
                (organizationUserRepository.getOrganizationUser() as? UserAuthWithHashParams)?.salt,
                (organizationUserRepository.getOrganizationUser() as? UserAuthWithHashParams)?.digest,
                (organizationUserRepository.getOrganizationUser() as? UserAuthWithSecret)?.expiration,
                (organizationUserRepository.getOrganizationUser() as? UserAuthWithEncryptionParams)?.initializationVector,
                params.country(),
                token,
                params.consentString(),
                params.consentStringVersion(),
                DateProvider.format(params.lastSyncDate())
            )
            val source = RequestSource(
                params.sourceType(),
                params.domain(),
                params.apiKey(),
                params.sdkVersion()
            )
            val request = SyncRequest(source, user)
            val requestBody = gson.toJson(request)
            // The endpoint is apiBaseUrl with "sync" appended directly, with no separator added.
            httpRequestHelper.post(
                params.apiBaseUrl() + "sync",
                requestBody,
                object : ResponseCallback {
                    override fun onSuccess(response: String) {
                        try {
                            val syncResponse = gson.fromJson(response, SyncResponse::class.java)
                            // Gson returns null for an empty body instead of throwing, so that
                            // case gets its own failure message.
                            if (syncResponse == null) {
                                continuation.resume(OperationResult.failureWithMessage("Empty response"))
                            } else {
                                continuation.resume(OperationResult.success(syncResponse))
                            }
                        } catch (e: Exception) {
                            continuation.resume(OperationResult.failure(SyncException(e)))
                        }
                    }

                    override fun onError(response: String) {
                        Log.e("Error syncing data from server. Response: $response")
                        try {
                            val errorResponse = gson.fromJson(response, SyncError::class.java)
                            // Only code 404 with name NotFound marks a new user; other parsed
                            // errors pass the raw body on as the message, and unparseable bodies
                            // become a SyncException.
                            if (errorResponse.code == 404 && errorResponse.name == "NotFound") {
                                continuation.resume(OperationResult.failure(NewUserError()))
                            } else {
                                continuation.resume(OperationResult.failureWithMessage(response))
                            }
                        } catch (e: java.lang.Exception) {
                            continuation.resume(OperationResult.failure(SyncException(e)))
                        }
                    }
                },
                    params.syncConfig().timeout
            )
        }
    }

    /**
     * Stores the current time with the organization user id as the last sync, then persists
     * consent before announcing completion.
     */
    private fun markSynced() {
        val now = DateProvider.now()
        consentRepository.setLastSync(now, organizationUserRepository.getOrganizationUser()?.id)
        consentRepository.saveConsent()
        Log.i("Syncing done")

        notifySyncDone()
    }

    private fun notifySyncDone() {
        eventsRepository.publish(SyncDoneEvent(organizationUserRepository.getOrganizationUser()?.id))
    }

    /**
     * Example: frequency 7 with daysSince returning 6 skips the sync, 7 runs it.
     */
    fun isFrequencyElapsed(frequency: Int, lastSyncDate: Date?): Boolean {
        if (lastSyncDate == null) return true
        val elapsedDays = DateProvider.daysSince(lastSyncDate)
        return elapsedDays >= frequency
    }
}
