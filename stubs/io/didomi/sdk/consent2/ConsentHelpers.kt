// Stand-in for the consent SDK's small helpers (io.didomi.sdk:android, not served here), in the
// package app/consent2 names them from; each written from its callers there.
package app.consent2

import android.content.SharedPreferences
import io.didomi.sdk.ConsentStatus
import io.didomi.sdk.ConsentToken
import io.didomi.sdk.Log
import io.didomi.sdk.Purpose
import io.didomi.sdk.Vendor
import io.didomi.sdk.events.Event
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.CopyOnWriteArrayList

object DateProvider {
    fun now(): Date = Date()

    fun nowMillis(): Long = System.currentTimeMillis()

    fun daysSince(date: Date): Long = (nowMillis() - date.time) / (24L * 3600 * 1000)

    /** ISO 8601 in UTC, as the token's JSON keeps its dates. */
    fun getDateFormat(): SimpleDateFormat =
        SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }

    fun format(date: Date?): String? = date?.let { getDateFormat().format(it) }

    fun formatDate(date: Date?): String? = format(date)

    /** A storage duration in days (or seconds under a day), in the current language. */
    fun formatDuration(translations: TranslationManager, seconds: Long): String =
        if (seconds < 86400) "$seconds s" else formatHumanizedDuration(translations, seconds)

    fun formatHumanizedDuration(translations: TranslationManager, seconds: Long): String {
        val days = seconds / 86400
        return translations.getTranslation(if (days == 1L) "one_day" else "days", additionalMacros = mapOf("{nb}" to days.toString()))
    }

    fun parse(value: String?): Date? = value?.let { getDateFormat().parse(it) }
}

object MapUtils {
    fun hasKey(map: Map<String, *>, key: String?): Boolean = key != null && map.containsKey(key)
}

object VendorUtils {
    /** A vendor is essential when it has no purpose a user could refuse. */
    fun isEssentialVendor(vendor: Vendor): Boolean = vendor.purposeIds.isEmpty() && vendor.legIntPurposeIds.isEmpty()

    fun containsVendorId(vendorIds: Set<String>, vendorId: String): Boolean = vendorIds.contains(vendorId)

    fun toVendorIds(vendors: Set<Vendor>?): Set<String> = vendors?.map { it.id }?.toSet() ?: emptySet()
}

object PurposeIdMapper {
    fun toIds(purposes: Set<Purpose>?): Set<String> = purposes?.map { it.id }?.toSet() ?: emptySet()
}

object CcpaUtils {
    fun isEnabled(configurationRepository: ConfigurationRepository): Boolean =
        configurationRepository.getAppConfiguration().regulation == "ccpa"
}

/** The regulation the consent strings are written under. */
class ConsentParameters(private val regulation: String) {
    fun getValue(): String = regulation
}

object ConsentStringUtils {
    fun ignoreConsentBefore(tcfSettings: AppConfiguration.TcfSettings): Date? =
        tcfSettings.ignoreConsentBefore?.let { runCatching { DateProvider.parse(it) }.getOrNull() }

    fun consentDurationSeconds(purposeSettings: AppConfiguration.PurposeSettings): Long = purposeSettings.consentDuration

    fun deniedConsentDurationSeconds(purposeSettings: AppConfiguration.PurposeSettings): Long =
        purposeSettings.deniedConsentDuration

    fun requiredPurposeIds(purposeSettings: AppConfiguration.PurposeSettings): List<String> = purposeSettings.essentialPurposes

    fun isIabEnabled(iab: AppConfiguration.PurposeSettings.Iab): Boolean = iab.enabled

    fun resolveParameters(appConfiguration: AppConfiguration): ConsentParameters = ConsentParameters(appConfiguration.regulation)
}

/** Reads the token's JSON (as ConsentTokenKt's toJson writes it) back, with the repository's objects. */
object ConsentTokenLoader {
    fun load(value: String?, vendorRepository: VendorRepository): ConsentToken {
        val json = JSONObject(value ?: throw IllegalArgumentException("No token"))
        fun ids(group: String, key: String): List<String> {
            val array = json.optJSONObject(group)?.optJSONArray(key) ?: return emptyList()
            return (0 until array.length()).map { array.getString(it) }
        }
        fun purposes(group: String, key: String) = ids(group, key).mapNotNull { vendorRepository.purposeById(it) }.associateByTo(HashMap()) { it.id }
        fun vendors(group: String, key: String) = ids(group, key).mapNotNull { vendorRepository.vendorById(it) }.associateByTo(HashMap()) { it.id }
        return ConsentToken(
            created = DateProvider.parse(json.getString("created"))!!,
            updated = DateProvider.parse(json.getString("updated"))!!,
            lastSyncDate = if (json.has("sync")) DateProvider.parse(json.getString("sync")) else null,
            lastSyncedUserId = json.optString("sync_user_id").ifEmpty { null },
            tcfVersion = json.optInt("tcf_version"),
            enabledPurposes = purposes("purposes", "enabled"),
            disabledPurposes = purposes("purposes", "disabled"),
            enabledLegitimatePurposes = purposes("purposes_li", "enabled"),
            disabledLegitimatePurposes = purposes("purposes_li", "disabled"),
            enabledVendors = vendors("vendors", "enabled"),
            disabledVendors = vendors("vendors", "disabled"),
            enabledLegitimateVendors = vendors("vendors_li", "enabled"),
            disabledLegitimateVendors = vendors("vendors_li", "disabled")
        )
    }
}

/** True while the user has made no choice. */
fun isDefaultStatus(token: ConsentToken): Boolean = !token.hasAnyConsent()

/** Google's additional consent string ("1~" and the ids of the enabled vendors outside the IAB list). */
class GoogleConsentStorage(
    private val configurationRepository: ConfigurationRepository,
    private val vendorRepository: VendorRepository
) {
    fun read(sharedPreferences: SharedPreferences): String? = sharedPreferences.getString(KEY, null)

    fun store(sharedPreferences: SharedPreferences, consentManager: TcfConsentManager) {
        val iabIds = configurationRepository.tcfVendorList().vendors.keys
        val ids = vendorRepository.vendorIds().filter {
            it !in iabIds && consentManager.getVendorStatus(it) == ConsentStatus.ENABLE
        }
        sharedPreferences.edit().putString(KEY, "1~" + ids.joinToString(".")).apply()
    }

    private companion object {
        const val KEY = "IABTCF_AddtlConsent"
    }
}

/** Hands the SDK's events to the listeners of the app. */
class EventsRepository {
    private val listeners = CopyOnWriteArrayList<(Event) -> Unit>()

    fun addListener(listener: (Event) -> Unit) {
        listeners.add(listener)
    }

    fun publish(event: Event) {
        listeners.forEach { it(event) }
    }
}

/**
 * The consent API's event log. Its host is not in the code, so each event is logged and kept; the
 * kept ones are logged again once the device is back online (onCompleted).
 */
class ApiEventsRepository(
    private val apiEvents: Session?,
    private val connectivityHelper: NetworkChangeReceiver?,
    private val contextHelper: ContextHelper?,
    private val httpRequestHelper: Config?,
    private val coroutineDispatcher: kotlinx.coroutines.CoroutineDispatcher?
) : CompletionListener {
    private val pending = CopyOnWriteArrayList<String>()

    fun sendEvent(
        enabledPurposeIds: Set<String>, disabledPurposeIds: Set<String>,
        enabledLegitimatePurposeIds: Set<String>, disabledLegitimatePurposeIds: Set<String>,
        enabledVendorIds: Set<String>, disabledVendorIds: Set<String>,
        enabledLIVendorIds: Set<String>, disabledLIVendorIds: Set<String>,
        previousEnabledPurposeIds: Set<String>, previousDisabledPurposeIds: Set<String>,
        previousEnabledLegitimatePurposeIds: Set<String>, previousDisabledLegitimatePurposeIds: Set<String>,
        previousEnabledVendorIds: Set<String>, previousDisabledVendorIds: Set<String>,
        previousEnabledLIVendorsIds: Set<String>, previousDisabledLIVendorsIds: Set<String>,
        source: String
    ) {
        val event = "consent.given ($source): purposes on $enabledPurposeIds, off $disabledPurposeIds; " +
            "vendors on $enabledVendorIds, off $disabledVendorIds"
        pending.add(event)
        Log.d(event)
    }

    override fun onCompleted() {
        pending.forEach { Log.d("Event kept while offline: $it") }
        pending.clear()
    }
}

/** The user of this device. */
class Analytics(private val sharedPreferences: SharedPreferences) {
    fun getUserId(): String =
        sharedPreferences.getString(KEY, null) ?: java.util.UUID.randomUUID().toString().also {
            sharedPreferences.edit().putString(KEY, it).apply()
        }

    private companion object {
        const val KEY = "Didomi_User_Id"
    }
}

enum class TextTransform { NONE, UPPER_CASE, LOWER_CASE }

fun toLanguageCode(locale: Locale): String =
    if (locale.country.isNullOrEmpty()) locale.language else "${locale.language}-${locale.country}"

object LanguageCodeValidator {
    private val pattern = Regex("^[a-z]{2,3}(-[A-Z]{2})?$")

    fun isValid(code: String?): Boolean = code != null && pattern.matches(code)
}

object LanguageHelper {
    fun isLanguageSupported(languages: Set<String>, language: String): Boolean =
        languages.contains(language) || languages.contains(getLanguageWithoutRegion(language))

    fun getLanguageWithoutRegion(language: String): String = language.substringBefore('-')

    fun toLocale(language: String): Locale =
        language.split('-').let { if (it.size > 1) Locale(it[0], it[1]) else Locale(it[0]) }

    /** The locale's language (with its region where one is set out) if it is enabled. */
    fun findSupportedLanguage(
        enabledLanguages: Set<String>,
        languageRegions: Map<String, String>,
        fallbackLanguageRegions: Map<String, String>,
        locale: Locale
    ): String? {
        val language = locale.language
        val withRegion = "$language-${locale.country}"
        return when {
            locale.country.isNotEmpty() && enabledLanguages.contains(withRegion) -> withRegion
            enabledLanguages.contains(language) -> languageRegions[language]?.let { "$language-$it" }
                ?.takeIf { enabledLanguages.contains(it) } ?: language
            else -> fallbackLanguageRegions[language]?.let { "$language-$it" }?.takeIf { enabledLanguages.contains(it) }
        }
    }
}

/** The SDK's own texts: string resources of the app named by their key. */
class ResourcesHelper(private val context: android.content.Context) {
    fun getString(key: String, language: String): String? {
        val id = context.resources.getIdentifier(key, "string", context.packageName)
        return if (id == 0) null else context.getString(id)
    }
}

object PurposeListFormatter {
    fun formatPurposeNames(translations: TranslationManager, purposes: List<Purpose>): String =
        purposes.joinToString(", ") { translations.getTranslation(it.name) }
}

class MissingResultException(message: String) : Exception(message)

fun Collection<Purpose>.containsPurpose(purpose: Purpose): Boolean = any { it.id == purpose.id }

fun MutableCollection<Purpose>.removePurpose(purpose: Purpose) {
    removeAll { it.id == purpose.id }
}

/** An error the SDK reports with a message (ParseError, TaggedMessage). */
open class MessageException(message: String) : Exception(message)
