/*
 * Supplies a TcfConsentManager that a PreferenceModule builds from SharedPreferences, a
 * VendorRepository, a ConfigurationRepository, a ConsentStringWriter and a TranslationManager. The
 * module is held as an object. The five inputs are resolved from providers on each get(), in the
 * order listed, and provideTcfConsentManager forwards them to createTcfConsentManager. Nothing
 * here caches the result, so whether repeated get() calls share one manager depends on the module.
 */
package app.consent2;

import android.content.SharedPreferences;

import javax.inject.Provider;

import java.util.Objects;

public final class PreferencesFactory implements Provider<Object> {
  /**
   * The same module instance serves every call and is never replaced.
   */
  private final PreferenceModule preferenceModule;

  /**
   * Resolved first in get(), so its provider runs before the other four.
   */
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  private final Provider<VendorRepository> vendorRepositoryProvider;

  private final Provider<ConfigurationRepository> configurationRepositoryProvider;

  private final Provider<ConsentStringWriter> consentStringWriterProvider;

  private final Provider<TranslationManager> translationManagerProvider;

  public PreferencesFactory(PreferenceModule preferenceModule,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<VendorRepository> vendorRepositoryProvider,
      Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<ConsentStringWriter> consentStringWriterProvider,
      Provider<TranslationManager> translationManagerProvider) {
    this.preferenceModule = preferenceModule;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.vendorRepositoryProvider = vendorRepositoryProvider;
    this.configurationRepositoryProvider = configurationRepositoryProvider;
    this.consentStringWriterProvider = consentStringWriterProvider;
    this.translationManagerProvider = translationManagerProvider;
  }

  @Override
  public TcfConsentManager get() {
    // Java evaluates these arguments left to right, so a provider that throws stops the later ones
    // from running and the module from being called. A null result is turned into a
    // NullPointerException.
    return provideTcfConsentManager(preferenceModule, sharedPreferencesProvider.get(), vendorRepositoryProvider.get(), configurationRepositoryProvider.get(), consentStringWriterProvider.get(), translationManagerProvider.get());
  }

  public static PreferencesFactory create(PreferenceModule preferenceModule,
      Provider<SharedPreferences> sharedPreferencesProvider,
      Provider<VendorRepository> vendorRepositoryProvider,
      Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<ConsentStringWriter> consentStringWriterProvider,
      Provider<TranslationManager> translationManagerProvider) {
    // Only forwards to the constructor, with no checks.
    return new PreferencesFactory(preferenceModule, sharedPreferencesProvider, vendorRepositoryProvider, configurationRepositoryProvider, consentStringWriterProvider, translationManagerProvider);
  }

  /**
   * The argument order must match createTcfConsentManager. The module's result goes through Objects.requireNonNull
   * before it is returned.
   */
  public static TcfConsentManager provideTcfConsentManager(PreferenceModule instance,
      SharedPreferences sharedPreferences, VendorRepository vendorRepository,
      ConfigurationRepository configurationRepository, ConsentStringWriter consentStringWriter,
      TranslationManager translationManager) {
    return Objects.requireNonNull(instance.createTcfConsentManager(sharedPreferences, vendorRepository, configurationRepository, consentStringWriter, translationManager));
  }
}
