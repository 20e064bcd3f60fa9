package app.events

import app.analytics.EventBuilder

/**
 * Builds the analytics events the app tracks through analytics.PositionProviderRegistry; the page
 * is the screen the event happened on.
 */
object EventFactory {
    fun create(eventType: EventBuilder.EventType, page: Class<*>?) = EventBuilder(eventType, page)
}
