/*
 * Produces a SyncRepository by handing a ServiceBuilder seven resolved dependencies. The
 * ServiceBuilder is stored as an object and reused on each call. The other seven inputs come from
 * providers that are queried anew on every get(). get() resolves them and passes them, with the
 * builder, to provideSyncRepository, which calls build and rejects a null result. The static
 * create method is a second way in and only calls the constructor.
 */
package app.consent2;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import java.util.Objects;

public final class ComposedServiceFactory implements Provider<Object> {
  /**
   * Held directly rather than through a provider, so every get() calls build on this same
   * instance.
   */
  private final ServiceBuilder serviceBuilder;

  private final Provider<ConfigurationRepository> configurationRepositoryProvider;

  private final Provider<Config> configProvider;

  private final Provider<TcfConsentManager> tcfConsentManagerProvider;

  private final Provider<ApiEventsRepository> apiEventsRepositoryProvider;

  private final Provider<EventsRepository> eventsRepositoryProvider;

  private final Provider<Network> networkProvider;

  /**
   * Resolved last in get(), after the six other providers; its dispatcher becomes the final
   * argument to build.
   */
  private final Provider<CoroutineDispatcher> schedulerProvider;

  public ComposedServiceFactory(ServiceBuilder serviceBuilder,
      Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<Config> configProvider, Provider<TcfConsentManager> tcfConsentManagerProvider,
      Provider<ApiEventsRepository> apiEventsRepositoryProvider,
      Provider<EventsRepository> eventsRepositoryProvider, Provider<Network> networkProvider,
      Provider<CoroutineDispatcher> schedulerProvider) {
    this.serviceBuilder = serviceBuilder;
    this.configurationRepositoryProvider = configurationRepositoryProvider;
    this.configProvider = configProvider;
    this.tcfConsentManagerProvider = tcfConsentManagerProvider;
    this.apiEventsRepositoryProvider = apiEventsRepositoryProvider;
    this.eventsRepositoryProvider = eventsRepositoryProvider;
    this.networkProvider = networkProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public SyncRepository get() {
    // Arguments are evaluated left to right, so configurationRepositoryProvider is queried first
    // and schedulerProvider last, and a provider that throws stops the ones after it. If build
    // returns null, the caller gets a NullPointerException rather than a null repository.
    return provideSyncRepository(serviceBuilder, configurationRepositoryProvider.get(), configProvider.get(), tcfConsentManagerProvider.get(), apiEventsRepositoryProvider.get(), eventsRepositoryProvider.get(), networkProvider.get(), schedulerProvider.get());
  }

  public static ComposedServiceFactory create(ServiceBuilder serviceBuilder,
      Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<Config> configProvider, Provider<TcfConsentManager> tcfConsentManagerProvider,
      Provider<ApiEventsRepository> apiEventsRepositoryProvider,
      Provider<EventsRepository> eventsRepositoryProvider, Provider<Network> networkProvider,
      Provider<CoroutineDispatcher> schedulerProvider) {
    // Has the same effect as the constructor, with no extra checks or caching.
    return new ComposedServiceFactory(serviceBuilder, configurationRepositoryProvider, configProvider, tcfConsentManagerProvider, apiEventsRepositoryProvider, eventsRepositoryProvider, networkProvider, schedulerProvider);
  }

  /**
   * The scheduler provider's value enters here as uiScheduler. Whatever scheduler is bound there
   * is the one the built repository receives. The result goes through Objects.requireNonNull before it is returned.
   */
  public static SyncRepository provideSyncRepository(ServiceBuilder instance,
      ConfigurationRepository configurationRepository, Config config,
      TcfConsentManager tcfConsentManager, ApiEventsRepository apiEventsRepository,
      EventsRepository eventsRepository, Network network, CoroutineDispatcher uiScheduler) {
    return Objects.requireNonNull(instance.build(configurationRepository, config, tcfConsentManager, apiEventsRepository, eventsRepository, network, uiScheduler));
  }
}
