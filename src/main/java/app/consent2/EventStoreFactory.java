/*
 * Creates an EventStore from a ConfigurationRepository, an EventsRepository and a
 * TranslationManager. get() resolves the three providers left to right and passes the values in
 * that order to createEventStore, which calls the EventStore constructor. The static create method
 * builds the factory itself. Each get() returns a new EventStore.
 */
package app.consent2;

import javax.inject.Provider;

/**
 * Builds an EventStore from three provided dependencies. There is no module object and no Objects.requireNonNull
 * step, unlike the module-backed factories in this package.
 */
public final class EventStoreFactory implements Provider<Object> {
  private final Provider<ConfigurationRepository> configurationRepositoryProvider;

  private final Provider<EventsRepository> eventsRepositoryProvider;

  private final Provider<TranslationManager> translationManagerProvider;

  public EventStoreFactory(Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<EventsRepository> eventsRepositoryProvider,
      Provider<TranslationManager> translationManagerProvider) {
    this.configurationRepositoryProvider = configurationRepositoryProvider;
    this.eventsRepositoryProvider = eventsRepositoryProvider;
    this.translationManagerProvider = translationManagerProvider;
  }

  @Override
  public EventStore get() {
    // A provider that throws stops the ones after it, and no EventStore is built in that case.
    return createEventStore(configurationRepositoryProvider.get(), eventsRepositoryProvider.get(), translationManagerProvider.get());
  }

  public static EventStoreFactory create(
      Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<EventsRepository> eventsRepositoryProvider,
      Provider<TranslationManager> translationManagerProvider) {
    return new EventStoreFactory(configurationRepositoryProvider, eventsRepositoryProvider, translationManagerProvider);
  }

  public static EventStore createEventStore(ConfigurationRepository configurationRepository,
      EventsRepository eventsRepository, TranslationManager translationManager) {
    // A new expression never yields null, so the returned store is always non-null.
    return new EventStore(configurationRepository, eventsRepository, translationManager);
  }
}
