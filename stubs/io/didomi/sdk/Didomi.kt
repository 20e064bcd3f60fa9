// Stand-in for the Didomi CMP SDK's entry point (io.didomi.sdk:android, not served here): the members
// the app's CMP repository (consent.RepositoryImpl) calls, joined to the SDK's own classes the app
// carries in app/consent2. It loads the sample configuration and vendor list (res/raw), keeps the
// user's choices in app.consent2.TcfConsentManager (which writes the consent token and, through
// UsPrivacyStore, the US privacy string), shows the notice and preferences through
// app.consent2.ConsentNoticeManager, and tells its listeners the user's answer.
package io.didomi.sdk

import android.app.Activity
import android.app.Application
import android.preference.PreferenceManager
import androidx.fragment.app.FragmentActivity
import app.consent2.Analytics
import app.consent2.ApiEventsRepository
import app.consent2.Config
import app.consent2.ConfigurationRepository
import app.consent2.ConsentViewFactory
import app.consent2.ContextHelper
import app.consent2.CountryCodeResolver
import app.consent2.EventsApiFactory
import app.consent2.LocationHelper
import app.consent2.Network
import app.consent2.NetworkChangeReceiver
import app.consent2.RemoteFilesHelper
import app.consent2.Session
import app.consent2.Storage
import app.consent2.ConsentNoticeManager
import app.consent2.ConsentState
import app.consent2.EventsRepository
import app.consent2.ResourcesHelper
import app.consent2.TcfConsentManager
import app.consent2.TranslationManager
import app.consent2.UsPrivacyStore
import app.consent2.UserStatusBuilder
import app.consent2.VendorRepository
import io.didomi.sdk.events.EventListener
import io.didomi.sdk.events.NoticeClickAgreeEvent
import io.didomi.sdk.events.NoticeClickDisagreeEvent
import io.didomi.sdk.events.PreferencesClickSaveChoicesEvent
import io.didomi.sdk.models.UserStatus
import kotlinx.coroutines.Dispatchers
import java.util.concurrent.CopyOnWriteArrayList

class DidomiInitializeParameters @JvmOverloads constructor(val apiKey: String, val languageCode: String? = null)

fun interface DidomiCallable {
    fun call()
}

class Didomi private constructor() {

    private val readyCallbacks = ArrayList<DidomiCallable>()
    private val listeners = CopyOnWriteArrayList<EventListener>()

    lateinit var configurationRepository: ConfigurationRepository
        private set
    lateinit var vendorRepository: VendorRepository
        private set
    lateinit var translations: TranslationManager
        private set
    lateinit var consentManager: TcfConsentManager
        private set
    lateinit var noticeManager: ConsentNoticeManager
        private set
    internal lateinit var analytics: Analytics
        private set
    val component = DidomiComponent(this)
    val eventsRepository = EventsRepository()
    lateinit var apiEventsRepository: ApiEventsRepository
        private set
    private var ready = false

    /** The logo the consent screens show (a plain placeholder). */
    val logoResourceId: Int = com.renvolia.templateapp.R.drawable.didomi_logo

    fun initialize(application: Application, parameters: DidomiInitializeParameters) {
        val preferences = PreferenceManager.getDefaultSharedPreferences(application)
        val contextHelper = ContextHelper(application)
        configurationRepository = ConsentViewFactory().createLoader(application, contextHelper, parameters, RemoteFilesHelper(application))
        vendorRepository = VendorRepository(configurationRepository)
        translations = TranslationManager(configurationRepository, ResourcesHelper(application), parameters)
        consentManager = TcfConsentManager(preferences, vendorRepository, configurationRepository, UsPrivacyStore(), translations)
        noticeManager = ConsentNoticeManager(configurationRepository.getAppConfiguration())
        analytics = Analytics(preferences)
        val network = NetworkChangeReceiver(application)
        val http = Config()
        val countries = CountryCodeResolver(configurationRepository, network, http, LocationHelper(application))
        val session = Session(configurationRepository, consentManager, Network(), Storage(preferences), analytics, contextHelper, countries)
        apiEventsRepository = EventsApiFactory().createApiEvents(session, network, contextHelper, http, Dispatchers.IO)
        ready = true
        val waiting = ArrayList(readyCallbacks)
        readyCallbacks.clear()
        waiting.forEach { it.call() }
    }

    fun isReady(): Boolean = ready

    fun onReady(callback: DidomiCallable) {
        if (isReady()) callback.call() else readyCallbacks.add(callback)
    }

    /** True once ready while the user has made no choice yet. */
    fun shouldConsentBeCollected(): Boolean = isReady() && consentManager.isConsentDefault()

    fun addEventListener(listener: EventListener) {
        listeners.addIfAbsent(listener)
    }

    /** Shows the notice (ConsentNoticeManager picks the bottom sheet or the popup). */
    fun showNotice(activity: Activity?) {
        if (activity !is FragmentActivity || !isReady()) return
        noticeManager.showPreferences(activity)
    }

    /** Opens the preferences behind the notice. */
    fun showPreferences(activity: FragmentActivity) {
        noticeManager.showPreferencesDialog(activity, false)
    }

    /** The user changed the device's language: the consent texts follow. */
    fun updateSelectedLanguage(languageCode: String) {
        translations.selectLanguage(languageCode)
    }

    fun getUserStatus(): UserStatus =
        UserStatusBuilder(configurationRepository, consentManager, analytics, vendorRepository).getUserStatus()

    /** The notice's Agree: every purpose and vendor enabled. */
    fun setUserAgreeToAll() {
        consentManager.saveConsentStatuses(true, true, true, true, "click", apiEventsRepository, eventsRepository)
        noticeManager.hidePreferences()
        listeners.forEach { it.noticeClickAgree(NoticeClickAgreeEvent()) }
    }

    /** The notice's Disagree: every purpose and vendor disabled. */
    fun setUserDisagreeToAll() {
        consentManager.saveConsentStatuses(false, false, false, false, "click", apiEventsRepository, eventsRepository)
        noticeManager.hidePreferences()
        listeners.forEach { it.noticeClickDisagree(NoticeClickDisagreeEvent()) }
    }

    /**
     * The preferences' Save: the purposes as the user set them; each vendor as set on the partners
     * list, else enabled where all its purposes are.
     */
    fun saveChoices(enabledPurposes: Set<Purpose>, disabledPurposes: Set<Purpose>) {
        val enabledIds = enabledPurposes.map { it.id }.toSet()
        val state = ConsentState.getInstance()
        val (enabledVendors, disabledVendors) = vendorRepository.allVendors().partition { vendor ->
            when {
                state.getEnabledVendors().any { it.id == vendor.id } -> true
                state.getDisabledVendors().any { it.id == vendor.id } -> false
                else -> enabledIds.containsAll(vendor.purposeIds)
            }
        }
        consentManager.saveConsentWithEvents(
            enabledPurposes, disabledPurposes, null, null, enabledVendors.toSet(), disabledVendors.toSet(), null, null,
            true, "click", apiEventsRepository, eventsRepository
        )
        noticeManager.hidePreferences()
        listeners.forEach { it.preferencesClickSaveChoices(PreferencesClickSaveChoicesEvent()) }
    }

    companion object {
        private val instance = Didomi()

        @JvmStatic
        fun getInstance(): Didomi = instance
    }
}
