package app.consent2;

import e20.a_2;

import g50.f0_2;

import x10.b_2;

/**
 * get() yields an ApiEventsRepository. The EventsApiFactory is held directly, and the other five
 * inputs come from providers.
 */
public final class ConfigFactory implements a_2 {
  private final EventsApiFactory eventsApiFactory;

  private final a_2<Session> sessionProvider;

  private final a_2<NetworkChangeReceiver> networkChangeReceiverProvider;

  private final a_2<ContextHelper> contextHelperProvider;

  private final a_2<Config> configProvider;

  private final a_2<f0_2> schedulerProvider;

  public ConfigFactory(EventsApiFactory eventsApiFactory, a_2<Session> sessionProvider,
      a_2<NetworkChangeReceiver> networkChangeReceiverProvider,
      a_2<ContextHelper> contextHelperProvider, a_2<Config> configProvider,
      a_2<f0_2> schedulerProvider) {
    this.eventsApiFactory = eventsApiFactory;
    this.sessionProvider = sessionProvider;
    this.networkChangeReceiverProvider = networkChangeReceiverProvider;
    this.contextHelperProvider = contextHelperProvider;
    this.configProvider = configProvider;
    this.schedulerProvider = schedulerProvider;
  }

  /**
   * Each call builds again. The session, receiver, context helper, config and scheduler are read
   * in that order.
   */
  @Override
  public ApiEventsRepository get() {
    return provideApiEventsRepository(eventsApiFactory, sessionProvider.get(), networkChangeReceiverProvider.get(), contextHelperProvider.get(), configProvider.get(), schedulerProvider.get());
  }

  public static ConfigFactory create(EventsApiFactory eventsApiFactory,
      a_2<Session> sessionProvider,
      a_2<NetworkChangeReceiver> networkChangeReceiverProvider,
      a_2<ContextHelper> contextHelperProvider, a_2<Config> configProvider,
      a_2<f0_2> schedulerProvider) {
    return new ConfigFactory(eventsApiFactory, sessionProvider, networkChangeReceiverProvider, contextHelperProvider, configProvider, schedulerProvider);
  }

  /**
   * The scheduler is passed on as uiScheduler. The result of createApiEvents goes through b_2.c
   * before it is returned.
   */
  public static ApiEventsRepository provideApiEventsRepository(EventsApiFactory instance,
      Session session, NetworkChangeReceiver networkChangeReceiver, ContextHelper contextHelper,
      Config config, f0_2 uiScheduler) {
    return b_2.c(instance.createApiEvents(session, networkChangeReceiver, contextHelper, config, uiScheduler));
  }
}
