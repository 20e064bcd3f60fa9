package app.events

import app.analytics.EventBuilder

/** Starts an analytics event of a type, seen from a page (the class of the screen on show). */
object EventFactory {
    fun create(type: EventBuilder.EventType, page: Class<*>?) = EventBuilder(type, page)
    fun createEvent(type: EventBuilder.EventType, page: Class<*>?) = create(type, page)
}
