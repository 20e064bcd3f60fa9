// Stand-in for the consent SDK's object graph (io.didomi.sdk:android, not served here), in the package
// app/consent2 names it from: the modules its factories (ClientFactory, PreferencesFactory, ...) call,
// the user-info model, and the classes its members-injectors (the *Setters) fill. Each written from
// its callers there.
package app.consent2

import android.content.Context
import android.content.SharedPreferences
import io.didomi.sdk.models.UserStatus
import kotlinx.coroutines.CoroutineDispatcher

open class AppModule {
    open fun provideDatabase(context: Context): NetworkChangeReceiver = NetworkChangeReceiver(context)

    open fun createRemoteFilesHelper(
        context: Context,
        networkChangeReceiver: NetworkChangeReceiver,
        config: Config,
        uiScheduler: CoroutineDispatcher
    ): RemoteFilesHelper = RemoteFilesHelper(context)
}

/** Turns the vendor list's vendors into the SDK's. */
open class Mapper {
    fun toVendor(vendor: IabVendor): io.didomi.sdk.Vendor =
        io.didomi.sdk.Vendor(vendor.id.orEmpty(), vendor.name.orEmpty(), vendor.purposes.orEmpty(), vendor.legIntPurposes.orEmpty())
}

open class RepositoryModule {
    open fun createVendorRepository(
        configurationRepository: ConfigurationRepository,
        translationManager: TranslationManager,
        mapper: Mapper
    ): VendorRepository = VendorRepository(configurationRepository)
}

open class PreferenceModule {
    open fun createTcfConsentManager(
        sharedPreferences: SharedPreferences,
        vendorRepository: VendorRepository,
        configurationRepository: ConfigurationRepository,
        consentStringWriter: ConsentStringWriter,
        translationManager: TranslationManager
    ): TcfConsentManager =
        TcfConsentManager(sharedPreferences, vendorRepository, configurationRepository, consentStringWriter, translationManager)
}

/** The app's default preferences, where the consent strings are kept. */
open class PreferenceSource(private val context: Context) {
    open fun getSharedPreferences(): SharedPreferences =
        android.preference.PreferenceManager.getDefaultSharedPreferences(context)
}

open class ServiceBuilder {
    open fun build(
        configurationRepository: ConfigurationRepository,
        config: Config,
        tcfConsentManager: TcfConsentManager,
        apiEventsRepository: ApiEventsRepository,
        eventsRepository: EventsRepository,
        network: Network,
        uiScheduler: CoroutineDispatcher
    ): SyncRepository =
        SyncRepository(configurationRepository, tcfConsentManager, apiEventsRepository, eventsRepository, config, network, uiScheduler)
}

/** The events the SDK publishes, with the texts they carry. */
class EventStore(
    val configurationRepository: ConfigurationRepository,
    val eventsRepository: EventsRepository,
    val translationManager: TranslationManager
)

/** The user-info sheet's model: the user's id and consent string, to copy. */
class Client(
    private val configurationRepository: ConfigurationRepository,
    private val consentManager: TcfConsentManager,
    private val contextHelper: ContextHelper,
    private val translations: TranslationManager,
    private val analytics: Analytics
) {
    val headerTitle: String get() = translations.getTranslation("user_information_title")
    val headerSubtitle: String get() = configurationRepository.getAppConfiguration().app.name
    val title: String get() = translations.getTranslation("user_information_token")
    val message: String
        get() = "${analytics.getUserId()}\n${consentManager.getIabConsentString().orEmpty()}"
    val copiedMessage: String get() = translations.getTranslation("user_information_copied")
    internal val buttonAccessibility: Accessibility
        get() = Accessibility(label = translations.getTranslation("user_information_copy"), actionDescription = translations.getTranslation("user_information_copy"))
}

/** The preferences screen's model: the user's choices as they stand. */
class PreferencesViewModel(private val userStatus: () -> UserStatus)

/** The notice's model. */
class ConsentViewModel(val uiState: ConsentUiState)

/** The purposes screen's channel of choices. */
class Channel(val state: ConsentState)

/** The injected fields the members-injectors (PairSetters, ServiceSetters, ...) fill. */
class Pair {
    @JvmField var toggleModel: ToggleModel? = null
    @JvmField var channel: Channel? = null
}

class ServiceHolderOwner {
    @JvmField var toggleModel: ToggleModel? = null
}

class TransitionHolder {
    @JvmField var themeProvider: ThemeProvider? = null
    @JvmField var preferencesViewModel: PreferencesViewModel? = null
}

class Holder {
    @JvmField var themeProvider: ThemeProvider? = null
    @JvmField var uiState: ConsentUiState? = null
    @JvmField var storageDisclosureViewModel: StorageDisclosureViewModel? = null
}

class ThreeFieldHolder {
    @JvmField var themeProvider: ThemeProvider? = null
    @JvmField var uiState: ConsentUiState? = null
    @JvmField var consentViewModel: ConsentViewModel? = null
}
