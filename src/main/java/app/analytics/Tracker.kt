package app.analytics

interface Tracker {
    /**
     * Page defaults to null for events not tied to a screen.
     */
    fun newEvent(eventType: EventBuilder.EventType, page: Class<*>? = null): EventBuilder

    fun track(event: EventBuilder)

    /**
     * Tracking itself starts at startup, through analytics.PositionProviderRegistry once consent
     * allows it; a screen calling initialize() has nothing more to start.
     */
    object Initializer {
        fun initialize() {}
    }
}
