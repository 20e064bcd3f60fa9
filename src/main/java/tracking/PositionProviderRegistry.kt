package tracking

import app.analytics.AnalyticsProvider
import app.analytics.EventBuilder

/**
 * Sends the app's tracking events to the analytics providers registered with it.
 */
object PositionProviderRegistry {

    private val providers = mutableListOf<AnalyticsProvider>()

    enum class EventType(private val eventName: String) : EventBuilder.EventType {
        AREA_SET("area_set");

        override fun getEventName(): String = eventName
    }

    enum class Placeholder : EventBuilder.PlaceHolder {
        AREA_NAME;

        override fun getPlaceHolderName(): String = "#$name#"
    }

    fun addProvider(provider: AnalyticsProvider) {
        if (!providers.contains(provider)) providers.add(provider)
    }

    fun trackEvent(event: EventBuilder) {
        providers.toList().forEach {
            it.send(event.eventType.getEventName(), event.eventType, event.placeholderValues, event.attributes)
        }
    }
}
