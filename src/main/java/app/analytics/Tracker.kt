package app.analytics

interface Tracker {
    /**
     * Page defaults to null for events not tied to a screen.
     */
    fun newEvent(eventType: EventBuilder.EventType, page: Class<*>? = null): EventBuilder

    fun track(event: EventBuilder)
}
