package app.analytics

interface AnalyticsProvider {
    val name: String

    /**
     * Receives the event already split into name, type, placeholders and attributes.
     */
    fun send(
        eventName: String,
        eventType: EventBuilder.EventType,
        placeholderValues: HashMap<EventBuilder.PlaceHolder, String>,
        attributes: HashMap<String, String>
    )
}
