package analytics

import app.analytics.AnalyticsProvider
import app.analytics.EventBuilder
import app.login.base.LoginContract
import com.renvolia.templateapp.core.startup.Startup
import config.Configs
import logging.Logger

/**
 * The app's analytics registry: the startup feed's analytics entries and the page names screens
 * report under. Tracking runs once consent allows it: initialise() when the CMP is off, setup() once
 * the route has passed the CMP. Tracked events go to the log and
 * to the providers the core's analytics config lists; the page-mapping file's URL and the login
 * provider (for the user id) are not used.
 */
object PositionProviderRegistry {

    private var analytics: List<Startup.Analytics> = emptyList()
    private var explicitMappings: Map<Class<*>, String> = emptyMap()
    private var config: Configs = Configs.DEFAULT
    private var providers: List<AnalyticsProvider> = emptyList()

    var isTracking = false
        private set

    fun setup(
        analyticsConfig: Any?,
        analytics: List<Startup.Analytics>,
        mappingUrl: String,
        explicitMappings: Map<Class<*>, String>,
        loginContract: LoginContract,
        config: Configs
    ) {
        this.analytics = analytics
        this.providers = (analyticsConfig as? List<*>)?.filterIsInstance<AnalyticsProvider>().orEmpty()
        this.explicitMappings = explicitMappings
        this.config = config
        initialise()
    }

    fun initialise() {
        Logger.info(this, "initialise: ${analytics.size} analytics entries, config $config")
        isTracking = true
    }

    /** Drops the event until tracking is allowed; a page with a mapped name gives its SCREEN_NAME. */
    fun trackEvent(event: EventBuilder) {
        if (!isTracking) return
        explicitMappings[event.page]?.let {
            event.placeholderValues.putIfAbsent(EventBuilder.PredefinedPlaceholder.SCREEN_NAME, it)
        }
        Logger.debug(this, event.eventType.getEventName() + " " +
            event.placeholderValues.entries.joinToString { "${it.key.getPlaceHolderName()}=${it.value}" })
        providers.forEach { it.send(event.eventType.getEventName(), event.eventType, event.placeholderValues, event.attributes) }
    }

    /** A page selected in a pager counts as a page view of its fragment. */
    fun notifyFragmentSelected(fragment: androidx.fragment.app.Fragment) =
        trackEvent(EventBuilder(EventBuilder.PredefinedEvent.PAGE_VIEW, fragment.javaClass))

    /** Gives the playing video's position, while a player screen is open. */
    interface PositionProvider {
        val positionMs: Int
    }

    var provider: PositionProvider? = null
        private set

    fun setProvider(provider: PositionProvider?) {
        this.provider = provider
    }

    /** The app's own events, each sent under its lower-case name. */
    enum class EventType : EventBuilder.EventType {
        AREA_SET, ARTICLE_ITEM_SHARE, PODCAST_ITEM_SHARED, STATION_SHARED, TRACK_SHARED, WEB_PAGE_SHARED,
        SOCIAL_ITEM_SHARED, CONTACT_RECORDED_MESSAGE_SENT, STATION_TAPPED;

        override fun getEventName(): String = name.lowercase()
    }

    /** The app's own placeholders, each named as its constant wrapped in '#'. */
    enum class Placeholder : EventBuilder.PlaceHolder {
        AREA_NAME, STATION_NAME;

        override fun getPlaceHolderName(): String = "#$name#"
    }

    /** Placeholders for what a share names, named like Placeholder. */
    enum class AttributeKey : EventBuilder.PlaceHolder {
        ARTICLE_TITLE, PODCAST_TITLE, STATION_NAME, WEBSITE_TITLE, SOCIAL_TITLE;

        override fun getPlaceHolderName(): String = "#$name#"
    }
}
