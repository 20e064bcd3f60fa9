package app.consent2;

import android.content.SharedPreferences;

import e20.a_2;

import x10.b_2;

/**
 * get() yields a TcfConsentManager built by PreferenceModule. Five of its six inputs are read from
 * providers on every call.
 */
public final class PreferencesFactory implements a_2 {
  private final PreferenceModule preferenceModule;

  private final a_2<SharedPreferences> sharedPreferencesProvider;

  private final a_2<VendorRepository> vendorRepositoryProvider;

  private final a_2<ConfigurationRepository> configurationRepositoryProvider;

  private final a_2<ConsentStringWriter> consentStringWriterProvider;

  private final a_2<TranslationManager> translationManagerProvider;

  public PreferencesFactory(PreferenceModule preferenceModule,
      a_2<SharedPreferences> sharedPreferencesProvider,
      a_2<VendorRepository> vendorRepositoryProvider,
      a_2<ConfigurationRepository> configurationRepositoryProvider,
      a_2<ConsentStringWriter> consentStringWriterProvider,
      a_2<TranslationManager> translationManagerProvider) {
    this.preferenceModule = preferenceModule;
    this.sharedPreferencesProvider = sharedPreferencesProvider;
    this.vendorRepositoryProvider = vendorRepositoryProvider;
    this.configurationRepositoryProvider = configurationRepositoryProvider;
    this.consentStringWriterProvider = consentStringWriterProvider;
    this.translationManagerProvider = translationManagerProvider;
  }

  /**
   * Every call reads all five providers, left to right, and asks the module to build again.
   * Nothing is cached at this level.
   */
  @Override
  public TcfConsentManager get() {
    return provideTcfConsentManager(preferenceModule, sharedPreferencesProvider.get(), vendorRepositoryProvider.get(), configurationRepositoryProvider.get(), consentStringWriterProvider.get(), translationManagerProvider.get());
  }

  public static PreferencesFactory create(PreferenceModule preferenceModule,
      a_2<SharedPreferences> sharedPreferencesProvider,
      a_2<VendorRepository> vendorRepositoryProvider,
      a_2<ConfigurationRepository> configurationRepositoryProvider,
      a_2<ConsentStringWriter> consentStringWriterProvider,
      a_2<TranslationManager> translationManagerProvider) {
    return new PreferencesFactory(preferenceModule, sharedPreferencesProvider, vendorRepositoryProvider, configurationRepositoryProvider, consentStringWriterProvider, translationManagerProvider);
  }

  /**
   * The argument order must match createTcfConsentManager. The module's result goes through b_2.c
   * before it is returned.
   */
  public static TcfConsentManager provideTcfConsentManager(PreferenceModule instance,
      SharedPreferences sharedPreferences, VendorRepository vendorRepository,
      ConfigurationRepository configurationRepository, ConsentStringWriter consentStringWriter,
      TranslationManager translationManager) {
    return b_2.c(instance.createTcfConsentManager(sharedPreferences, vendorRepository, configurationRepository, consentStringWriter, translationManager));
  }
}
