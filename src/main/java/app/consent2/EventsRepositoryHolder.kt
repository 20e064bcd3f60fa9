package app.consent2

/**
 * Holds the EventsRepository
 */
open class EventsRepositoryHolder(
    open val eventsRepository: EventsRepository
)
