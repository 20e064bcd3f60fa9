/*
 * Supplies an ApiEventsRepository that an EventsApiFactory builds from a Session, a
 * NetworkChangeReceiver, a ContextHelper, a Config and a dispatcher. The factory object is fixed
 * at construction. The five inputs are fetched from their providers on each get(), left to right
 * in that order, and passed to createApiEvents through provideApiEventsRepository. A null from
 * createApiEvents ends as a NullPointerException, never as a null result.
 */
package app.consent2;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import java.util.Objects;

public final class ConfigFactory implements Provider<Object> {
  /**
   * Reused by every get() call and never replaced after construction.
   */
  private final EventsApiFactory eventsApiFactory;

  /**
   * Queried on each get(); whether the same Session comes back each time depends on how this
   * provider is bound.
   */
  private final Provider<Session> sessionProvider;

  private final Provider<NetworkChangeReceiver> networkChangeReceiverProvider;

  private final Provider<ContextHelper> contextHelperProvider;

  private final Provider<Config> configProvider;

  private final Provider<CoroutineDispatcher> schedulerProvider;

  public ConfigFactory(EventsApiFactory eventsApiFactory, Provider<Session> sessionProvider,
      Provider<NetworkChangeReceiver> networkChangeReceiverProvider,
      Provider<ContextHelper> contextHelperProvider, Provider<Config> configProvider,
      Provider<CoroutineDispatcher> schedulerProvider) {
    this.eventsApiFactory = eventsApiFactory;
    this.sessionProvider = sessionProvider;
    this.networkChangeReceiverProvider = networkChangeReceiverProvider;
    this.contextHelperProvider = contextHelperProvider;
    this.configProvider = configProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public ApiEventsRepository get() {
    // If any provider throws, the providers to its right are not called and no repository is
    // created.
    return provideApiEventsRepository(eventsApiFactory, sessionProvider.get(), networkChangeReceiverProvider.get(), contextHelperProvider.get(), configProvider.get(), schedulerProvider.get());
  }

  public static ConfigFactory create(EventsApiFactory eventsApiFactory,
      Provider<Session> sessionProvider,
      Provider<NetworkChangeReceiver> networkChangeReceiverProvider,
      Provider<ContextHelper> contextHelperProvider, Provider<Config> configProvider,
      Provider<CoroutineDispatcher> schedulerProvider) {
    return new ConfigFactory(eventsApiFactory, sessionProvider, networkChangeReceiverProvider, contextHelperProvider, configProvider, schedulerProvider);
  }

  /**
   * The scheduler is passed on as uiScheduler. The result of createApiEvents goes through Objects.requireNonNull
   * before it is returned.
   */
  public static ApiEventsRepository provideApiEventsRepository(EventsApiFactory instance,
      Session session, NetworkChangeReceiver networkChangeReceiver, ContextHelper contextHelper,
      Config config, CoroutineDispatcher uiScheduler) {
    return Objects.requireNonNull(instance.createApiEvents(session, networkChangeReceiver, contextHelper, config, uiScheduler));
  }
}
