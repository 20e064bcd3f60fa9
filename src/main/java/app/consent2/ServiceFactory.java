/*
 * Builds a Session from a ConfigurationRepository, a TcfConsentManager, a Network, a Storage, an
 * Analytics, a ContextHelper and a CountryCodeResolver. get() resolves the providers left to right
 * in that order and hands the values to createSession, which passes them to the Session
 * constructor in the same order. No result is cached, so each get() returns a new Session.
 */
package app.consent2;

import javax.inject.Provider;

/**
 * Builds a Session from seven dependencies. Each dependency comes from its own provider on every
 * get() call.
 */
public final class ServiceFactory implements Provider<Object> {
  /**
   * Resolved first on every get(), before the six other providers.
   */
  private final Provider<ConfigurationRepository> configurationRepositoryProvider;

  private final Provider<TcfConsentManager> tcfConsentManagerProvider;

  private final Provider<Network> networkProvider;

  private final Provider<Storage> storageProvider;

  private final Provider<Analytics> analyticsProvider;

  private final Provider<ContextHelper> contextHelperProvider;

  /**
   * Resolved last; if an earlier provider throws, this one is never asked.
   */
  private final Provider<CountryCodeResolver> countryCodeResolverProvider;

  public ServiceFactory(Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<TcfConsentManager> tcfConsentManagerProvider, Provider<Network> networkProvider,
      Provider<Storage> storageProvider, Provider<Analytics> analyticsProvider,
      Provider<ContextHelper> contextHelperProvider,
      Provider<CountryCodeResolver> countryCodeResolverProvider) {
    this.configurationRepositoryProvider = configurationRepositoryProvider;
    this.tcfConsentManagerProvider = tcfConsentManagerProvider;
    this.networkProvider = networkProvider;
    this.storageProvider = storageProvider;
    this.analyticsProvider = analyticsProvider;
    this.contextHelperProvider = contextHelperProvider;
    this.countryCodeResolverProvider = countryCodeResolverProvider;
  }

  @Override
  public Session get() {
    // Java evaluates these seven arguments left to right, so a throw from, say, networkProvider
    // leaves storageProvider and the ones after it uncalled, and no Session is made.
    return createSession(configurationRepositoryProvider.get(), tcfConsentManagerProvider.get(), networkProvider.get(), storageProvider.get(), analyticsProvider.get(), contextHelperProvider.get(), countryCodeResolverProvider.get());
  }

  public static ServiceFactory create(
      Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<TcfConsentManager> tcfConsentManagerProvider, Provider<Network> networkProvider,
      Provider<Storage> storageProvider, Provider<Analytics> analyticsProvider,
      Provider<ContextHelper> contextHelperProvider,
      Provider<CountryCodeResolver> countryCodeResolverProvider) {
    // Only wraps the constructor; the seven providers must be passed in the order the fields list
    // them.
    return new ServiceFactory(configurationRepositoryProvider, tcfConsentManagerProvider, networkProvider, storageProvider, analyticsProvider, contextHelperProvider, countryCodeResolverProvider);
  }

  public static Session createSession(ConfigurationRepository configurationRepository,
      TcfConsentManager tcfConsentManager, Network network, Storage storage, Analytics analytics,
      ContextHelper contextHelper, CountryCodeResolver countryCodeResolver) {
    return new Session(configurationRepository, tcfConsentManager, network, storage, analytics, contextHelper, countryCodeResolver);
  }
}
