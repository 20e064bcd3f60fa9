/*
 * Builds a Client from five dependencies. Each dependency is pulled from its own provider when
 * get() runs, not when the factory is built. The constructor and the static create method only
 * store the providers. get() then hands the five values to createClient, which calls the Client
 * constructor. Each get() makes a new Client, and whether the dependencies are shared depends on
 * how their providers are bound.
 */
package app.consent2;

import javax.inject.Provider;

public final class ClientFactory implements Provider<Object> {
  /**
   * Held unresolved; it is asked for a value only inside get(), once per call.
   */
  private final Provider<ConfigurationRepository> configurationRepositoryProvider;

  private final Provider<TcfConsentManager> tcfConsentManagerProvider;

  private final Provider<ContextHelper> contextHelperProvider;

  private final Provider<TranslationManager> translationManagerProvider;

  private final Provider<Analytics> analyticsProvider;

  public ClientFactory(Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<TcfConsentManager> tcfConsentManagerProvider,
      Provider<ContextHelper> contextHelperProvider,
      Provider<TranslationManager> translationManagerProvider,
      Provider<Analytics> analyticsProvider) {
    // There are no null checks here, so a null provider only shows up later, as a
    // NullPointerException from get().
    this.configurationRepositoryProvider = configurationRepositoryProvider;
    this.tcfConsentManagerProvider = tcfConsentManagerProvider;
    this.contextHelperProvider = contextHelperProvider;
    this.translationManagerProvider = translationManagerProvider;
    this.analyticsProvider = analyticsProvider;
  }

  @Override
  public Client get() {
    // Java evaluates these arguments left to right, so the providers are called in this order; if
    // one throws, the later ones are never asked and no Client is made.
    return createClient(configurationRepositoryProvider.get(), tcfConsentManagerProvider.get(), contextHelperProvider.get(), translationManagerProvider.get(), analyticsProvider.get());
  }

  public static ClientFactory create(
      Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<TcfConsentManager> tcfConsentManagerProvider,
      Provider<ContextHelper> contextHelperProvider,
      Provider<TranslationManager> translationManagerProvider,
      Provider<Analytics> analyticsProvider) {
    return new ClientFactory(configurationRepositoryProvider, tcfConsentManagerProvider, contextHelperProvider, translationManagerProvider, analyticsProvider);
  }

  /**
   * Calls the constructor directly without Objects.requireNonNull. The parameter order must match Client's
   * constructor.
   */
  public static Client createClient(ConfigurationRepository configurationRepository,
      TcfConsentManager tcfConsentManager, ContextHelper contextHelper,
      TranslationManager translationManager, Analytics analytics) {
    return new Client(configurationRepository, tcfConsentManager, contextHelper, translationManager, analytics);
  }
}
