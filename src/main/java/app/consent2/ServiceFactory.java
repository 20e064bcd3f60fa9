package app.consent2;

import e20.a_2;

/**
 * Builds a Session from seven dependencies. Each dependency comes from its own a_2 field on every
 * get() call.
 */
public final class ServiceFactory implements a_2 {
  private final a_2<ConfigurationRepository> configurationRepositoryProvider;

  private final a_2<TcfConsentManager> tcfConsentManagerProvider;

  private final a_2<Network> networkProvider;

  private final a_2<Storage> storageProvider;

  private final a_2<Analytics> analyticsProvider;

  private final a_2<ContextHelper> contextHelperProvider;

  private final a_2<CountryCodeResolver> countryCodeResolverProvider;

  public ServiceFactory(a_2<ConfigurationRepository> configurationRepositoryProvider,
      a_2<TcfConsentManager> tcfConsentManagerProvider, a_2<Network> networkProvider,
      a_2<Storage> storageProvider, a_2<Analytics> analyticsProvider,
      a_2<ContextHelper> contextHelperProvider,
      a_2<CountryCodeResolver> countryCodeResolverProvider) {
    this.configurationRepositoryProvider = configurationRepositoryProvider;
    this.tcfConsentManagerProvider = tcfConsentManagerProvider;
    this.networkProvider = networkProvider;
    this.storageProvider = storageProvider;
    this.analyticsProvider = analyticsProvider;
    this.contextHelperProvider = contextHelperProvider;
    this.countryCodeResolverProvider = countryCodeResolverProvider;
  }

  /**
   * Java evaluates the arguments left to right, so the providers are read in the order the Session
   * constructor lists them. Every call yields a new Session.
   */
  @Override
  public Session get() {
    return createSession(configurationRepositoryProvider.get(), tcfConsentManagerProvider.get(), networkProvider.get(), storageProvider.get(), analyticsProvider.get(), contextHelperProvider.get(), countryCodeResolverProvider.get());
  }

  public static ServiceFactory create(
      a_2<ConfigurationRepository> configurationRepositoryProvider,
      a_2<TcfConsentManager> tcfConsentManagerProvider, a_2<Network> networkProvider,
      a_2<Storage> storageProvider, a_2<Analytics> analyticsProvider,
      a_2<ContextHelper> contextHelperProvider,
      a_2<CountryCodeResolver> countryCodeResolverProvider) {
    return new ServiceFactory(configurationRepositoryProvider, tcfConsentManagerProvider, networkProvider, storageProvider, analyticsProvider, contextHelperProvider, countryCodeResolverProvider);
  }

  /**
   * The argument order must match the Session constructor. Several parameters have distinct types,
   * but swapping two of the same type would compile unnoticed.
   */
  public static Session createSession(ConfigurationRepository configurationRepository,
      TcfConsentManager tcfConsentManager, Network network, Storage storage, Analytics analytics,
      ContextHelper contextHelper, CountryCodeResolver countryCodeResolver) {
    return new Session(configurationRepository, tcfConsentManager, network, storage, analytics, contextHelper, countryCodeResolver);
  }
}
