package app.consent2;

import e20.a_2;

/**
 * Builds an EventStore from three provided dependencies. There is no module object and no b_2.c
 * step, unlike the module-backed factories in this package.
 */
public final class EventStoreFactory implements a_2 {
  private final a_2<ConfigurationRepository> configurationRepositoryProvider;

  private final a_2<EventsRepository> eventsRepositoryProvider;

  private final a_2<TranslationManager> translationManagerProvider;

  public EventStoreFactory(a_2<ConfigurationRepository> configurationRepositoryProvider,
      a_2<EventsRepository> eventsRepositoryProvider,
      a_2<TranslationManager> translationManagerProvider) {
    this.configurationRepositoryProvider = configurationRepositoryProvider;
    this.eventsRepositoryProvider = eventsRepositoryProvider;
    this.translationManagerProvider = translationManagerProvider;
  }

  /**
   * A new EventStore is built on every call, with each provider read once in argument order.
   */
  @Override
  public EventStore get() {
    return createEventStore(configurationRepositoryProvider.get(), eventsRepositoryProvider.get(), translationManagerProvider.get());
  }

  public static EventStoreFactory create(
      a_2<ConfigurationRepository> configurationRepositoryProvider,
      a_2<EventsRepository> eventsRepositoryProvider,
      a_2<TranslationManager> translationManagerProvider) {
    return new EventStoreFactory(configurationRepositoryProvider, eventsRepositoryProvider, translationManagerProvider);
  }

  /**
   * Calls the constructor directly. The argument order must match EventStore's parameters.
   */
  public static EventStore createEventStore(ConfigurationRepository configurationRepository,
      EventsRepository eventsRepository, TranslationManager translationManager) {
    return new EventStore(configurationRepository, eventsRepository, translationManager);
  }
}
