package app.consent2;

import e20.a_2;

import g50.f0_2;

import x10.b_2;

/**
 * The ServiceBuilder is held directly and shared by every get() call. Only the other seven inputs
 * are fetched anew through their providers.
 */
public final class ComposedServiceFactory implements a_2 {
  private final ServiceBuilder serviceBuilder;

  private final a_2<ConfigurationRepository> configurationRepositoryProvider;

  private final a_2<Config> configProvider;

  private final a_2<TcfConsentManager> tcfConsentManagerProvider;

  private final a_2<ApiEventsRepository> apiEventsRepositoryProvider;

  private final a_2<EventsRepository> eventsRepositoryProvider;

  private final a_2<Network> networkProvider;

  private final a_2<f0_2> schedulerProvider;

  public ComposedServiceFactory(ServiceBuilder serviceBuilder,
      a_2<ConfigurationRepository> configurationRepositoryProvider,
      a_2<Config> configProvider, a_2<TcfConsentManager> tcfConsentManagerProvider,
      a_2<ApiEventsRepository> apiEventsRepositoryProvider,
      a_2<EventsRepository> eventsRepositoryProvider, a_2<Network> networkProvider,
      a_2<f0_2> schedulerProvider) {
    this.serviceBuilder = serviceBuilder;
    this.configurationRepositoryProvider = configurationRepositoryProvider;
    this.configProvider = configProvider;
    this.tcfConsentManagerProvider = tcfConsentManagerProvider;
    this.apiEventsRepositoryProvider = apiEventsRepositoryProvider;
    this.eventsRepositoryProvider = eventsRepositoryProvider;
    this.networkProvider = networkProvider;
    this.schedulerProvider = schedulerProvider;
  }

  /**
   * Builds a new SyncRepository on every call from freshly read providers. They are read in
   * argument order, left to right.
   */
  @Override
  public SyncRepository get() {
    return provideSyncRepository(serviceBuilder, configurationRepositoryProvider.get(), configProvider.get(), tcfConsentManagerProvider.get(), apiEventsRepositoryProvider.get(), eventsRepositoryProvider.get(), networkProvider.get(), schedulerProvider.get());
  }

  public static ComposedServiceFactory create(ServiceBuilder serviceBuilder,
      a_2<ConfigurationRepository> configurationRepositoryProvider,
      a_2<Config> configProvider, a_2<TcfConsentManager> tcfConsentManagerProvider,
      a_2<ApiEventsRepository> apiEventsRepositoryProvider,
      a_2<EventsRepository> eventsRepositoryProvider, a_2<Network> networkProvider,
      a_2<f0_2> schedulerProvider) {
    return new ComposedServiceFactory(serviceBuilder, configurationRepositoryProvider, configProvider, tcfConsentManagerProvider, apiEventsRepositoryProvider, eventsRepositoryProvider, networkProvider, schedulerProvider);
  }

  /**
   * The scheduler provider's value enters here as uiScheduler. Whatever scheduler is bound there
   * is the one the built repository receives. The result goes through b_2.c before it is returned.
   */
  public static SyncRepository provideSyncRepository(ServiceBuilder instance,
      ConfigurationRepository configurationRepository, Config config,
      TcfConsentManager tcfConsentManager, ApiEventsRepository apiEventsRepository,
      EventsRepository eventsRepository, Network network, f0_2 uiScheduler) {
    return b_2.c(instance.build(configurationRepository, config, tcfConsentManager, apiEventsRepository, eventsRepository, network, uiScheduler));
  }
}
