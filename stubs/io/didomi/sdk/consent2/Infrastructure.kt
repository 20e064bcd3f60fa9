// Stand-in for the consent SDK's plumbing (io.didomi.sdk:android, not served here), in the package
// app/consent2 names it from; each type written from its callers there: the device, the HTTP helper,
// the remote files (the sample config under res/raw), the organization user, the sync parameters and
// the API events.
package app.consent2

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import io.didomi.sdk.Log
import io.didomi.sdk.user.UserAuth
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.util.Date
import kotlin.concurrent.thread

class ContextHelper(context: Context) {
    val isTv: Boolean =
        (context.getSystemService(Context.UI_MODE_SERVICE) as? UiModeManager)?.currentModeType == Configuration.UI_MODE_TYPE_TELEVISION
}

interface ResponseCallback {
    fun onSuccess(response: String)
    fun onError(response: String)
}

/** The SDK's HTTP helper, on HttpURLConnection; each request runs on a thread of its own. */
class Config {
    fun post(url: String, body: String, callback: ResponseCallback, timeout: Int) {
        thread(name = "didomi-http") {
            try {
                val connection = URL(url).openConnection() as HttpURLConnection
                connection.connectTimeout = timeout
                connection.readTimeout = timeout
                connection.requestMethod = "POST"
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json")
                connection.outputStream.use { it.write(body.toByteArray()) }
                val ok = connection.responseCode in 200..299
                val text = (if (ok) connection.inputStream else connection.errorStream)?.bufferedReader()?.use { it.readText() }.orEmpty()
                if (ok) callback.onSuccess(text) else callback.onError(text)
            } catch (e: Exception) {
                callback.onError(e.message.orEmpty())
            }
        }
    }

    internal fun sendRequest(url: String, callback: ApiResponseCallback) {
        thread(name = "didomi-http") {
            try {
                val text = URL(url).openStream().bufferedReader().use { it.readText() }
                callback.onSuccess(JSONObject(text))
            } catch (e: Exception) {
                callback.onFailure(JSONObject().put("error", e.message.orEmpty()))
            }
        }
    }
}

/** The configuration files; here the sample ones the app ships under res/raw. */
class RemoteFilesHelper(private val context: Context) {
    fun read(rawId: Int): String = context.resources.openRawResource(rawId).bufferedReader().use { it.readText() }
}

/** The app's organization user (none until the app sets one). */
class Network {
    private var organizationUser: UserAuth? = null

    fun setOrganizationUser(user: UserAuth?) {
        organizationUser = user
    }

    fun getOrganizationUser(): UserAuth? = organizationUser
}

/** What a sync sends: the token's dates and choices, the user, and the consent API's address. */
class SyncParams(
    private val config: AppConfiguration.SyncConfig,
    private val apiBaseUrl: String,
    private val apiKey: String,
    private val userId: String,
    private val token: io.didomi.sdk.ConsentToken,
    private val consentString: String?,
    private val country: String?
) {
    fun syncConfig(): AppConfiguration.SyncConfig = config
    fun apiBaseUrl(): String = apiBaseUrl
    fun apiKey(): String = apiKey
    fun userId(): String = userId
    fun tokenCreated(): Date = token.created
    fun tokenUpdated(): Date = token.updated
    fun lastSyncDate(): Date? = token.lastSyncDate
    fun enabledPurposes(): Set<String> = token.enabledPurposes.keys.toSet()
    fun disabledPurposes(): Set<String> = token.disabledPurposes.keys.toSet()
    fun enabledVendors(): Set<String> = token.enabledVendors.keys.toSet()
    fun disabledVendors(): Set<String> = token.disabledVendors.keys.toSet()
    fun consentString(): String? = consentString
    fun consentStringVersion(): Int = 2
    fun country(): String? = country
    fun sourceType(): String = "sdk-mobile"
    fun domain(): String = "app"
    fun sdkVersion(): String = "1"
}

class NewUserError : Exception("New user")

class SyncException(cause: Throwable) : Exception(cause)

/** The API events' common fields: the session's user and the sampling rate. */
class Session(
    val configurationRepository: ConfigurationRepository,
    val consentManager: TcfConsentManager,
    val network: Network,
    val storage: Storage,
    val analytics: Analytics,
    val contextHelper: ContextHelper,
    val countryCodeResolver: CountryCodeResolver
)

/** Where the SDK keeps its own small values. */
class Storage(val sharedPreferences: android.content.SharedPreferences)

class ApiEvent(val user: User, val rate: Double) {
    class User(val id: String)
}

abstract class BaseUseCase<P, R>(private val coroutineDispatcher: CoroutineDispatcher) {
    abstract suspend fun execute(param: P): OperationResult<R>

    suspend operator fun invoke(param: P): OperationResult<R> = withContext(coroutineDispatcher) { execute(param) }
}

interface DeviceStrategy

class TvDeviceStrategy : DeviceStrategy

class MobileDeviceStrategy : DeviceStrategy
