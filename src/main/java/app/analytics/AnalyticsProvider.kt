package app.analytics

interface AnalyticsProvider {
    val name: String

    /** The provider's id for the user (the consent string of consent providers); null by default. */
    fun getProviderId(): String? = null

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
