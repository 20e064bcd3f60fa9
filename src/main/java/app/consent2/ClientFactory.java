package app.consent2;

import e20.a_2;

/**
 * Builds a Client from five provided dependencies. Nothing is cached, so every get() returns a new
 * instance.
 */
public final class ClientFactory implements a_2 {
  private final a_2<ConfigurationRepository> configurationRepositoryProvider;

  private final a_2<TcfConsentManager> tcfConsentManagerProvider;

  private final a_2<ContextHelper> contextHelperProvider;

  private final a_2<TranslationManager> translationManagerProvider;

  private final a_2<Analytics> analyticsProvider;

  public ClientFactory(a_2<ConfigurationRepository> configurationRepositoryProvider,
      a_2<TcfConsentManager> tcfConsentManagerProvider,
      a_2<ContextHelper> contextHelperProvider,
      a_2<TranslationManager> translationManagerProvider,
      a_2<Analytics> analyticsProvider) {
    this.configurationRepositoryProvider = configurationRepositoryProvider;
    this.tcfConsentManagerProvider = tcfConsentManagerProvider;
    this.contextHelperProvider = contextHelperProvider;
    this.translationManagerProvider = translationManagerProvider;
    this.analyticsProvider = analyticsProvider;
  }

  /**
   * The providers are read left to right: configuration, TCF manager, context helper,
   * translations, then analytics.
   */
  @Override
  public Client get() {
    return createClient(configurationRepositoryProvider.get(), tcfConsentManagerProvider.get(), contextHelperProvider.get(), translationManagerProvider.get(), analyticsProvider.get());
  }

  public static ClientFactory create(
      a_2<ConfigurationRepository> configurationRepositoryProvider,
      a_2<TcfConsentManager> tcfConsentManagerProvider,
      a_2<ContextHelper> contextHelperProvider,
      a_2<TranslationManager> translationManagerProvider,
      a_2<Analytics> analyticsProvider) {
    return new ClientFactory(configurationRepositoryProvider, tcfConsentManagerProvider, contextHelperProvider, translationManagerProvider, analyticsProvider);
  }

  /**
   * Calls the constructor directly without b_2.c. The parameter order must match Client's
   * constructor.
   */
  public static Client createClient(ConfigurationRepository configurationRepository,
      TcfConsentManager tcfConsentManager, ContextHelper contextHelper,
      TranslationManager translationManager, Analytics analytics) {
    return new Client(configurationRepository, tcfConsentManager, contextHelper, translationManager, analytics);
  }
}
