package analytics

import app.analytics.EventBuilder
import app.analytics.Tracker

/** The app's tracker as outside programs' parts (the car) take it: events go to the analytics providers. */
object Analytics : Tracker {
    override fun newEvent(eventType: EventBuilder.EventType, page: Class<*>?): EventBuilder = EventBuilder(eventType, page)

    override fun track(event: EventBuilder) = PositionProviderRegistry.trackEvent(event)
}
