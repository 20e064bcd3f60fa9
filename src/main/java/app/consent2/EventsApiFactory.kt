package app.consent2

import kotlinx.coroutines.CoroutineDispatcher

/**
 * Factory class for creating Events API
 */
open class EventsApiFactory {
    /**
     * Creates a new ApiEventsRepository and registers it with the connectivity helper
     */
    open fun createApiEvents(
        apiEventsFactory: Session,
        connectivityHelper: NetworkChangeReceiver,
        contextHelper: ContextHelper,
        httpRequestHelper: Config,
        coroutineDispatcher: CoroutineDispatcher
    ): ApiEventsRepository {
        // Open so subclasses can supply a different repository.
        return ApiEventsRepository(
            apiEvents = apiEventsFactory,
            connectivityHelper = connectivityHelper,
            contextHelper = contextHelper,
            httpRequestHelper = httpRequestHelper,
            coroutineDispatcher = coroutineDispatcher
        ).also {
            // The repository is registered as a connectivity listener before it is returned, so it
            // receives network changes from creation.
            connectivityHelper.addListener(it)
        }
    }
}
