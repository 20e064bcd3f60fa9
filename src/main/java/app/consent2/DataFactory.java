/*
 * Creates a StorageDisclosureViewModel from a ConfigurationRepository, a TranslationManager and a
 * VendorRepository, pulled from providers in that order when get() runs. get() and the static
 * createStorageDisclosureViewModel both end in the same constructor call, so each get() yields a
 * new view model.
 */
package app.consent2;

import javax.inject.Provider;

public final class DataFactory implements Provider<Object> {
  private final Provider<ConfigurationRepository> configurationRepositoryProvider;

  private final Provider<TranslationManager> translationManagerProvider;

  private final Provider<VendorRepository> vendorRepositoryProvider;

  public DataFactory(Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<TranslationManager> translationManagerProvider,
      Provider<VendorRepository> vendorRepositoryProvider) {
    this.configurationRepositoryProvider = configurationRepositoryProvider;
    this.translationManagerProvider = translationManagerProvider;
    this.vendorRepositoryProvider = vendorRepositoryProvider;
  }

  @Override
  public StorageDisclosureViewModel get() {
    // Providers are called left to right; if one throws, the rest are skipped and no view model is
    // built.
    return createStorageDisclosureViewModel(configurationRepositoryProvider.get(), translationManagerProvider.get(), vendorRepositoryProvider.get());
  }

  public static DataFactory create(
      Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<TranslationManager> translationManagerProvider,
      Provider<VendorRepository> vendorRepositoryProvider) {
    return new DataFactory(configurationRepositoryProvider, translationManagerProvider, vendorRepositoryProvider);
  }

  /**
   * Calls the constructor directly, with no Objects.requireNonNull step.
   */
  public static StorageDisclosureViewModel createStorageDisclosureViewModel(
      ConfigurationRepository configurationRepository, TranslationManager translationManager,
      VendorRepository vendorRepository) {
    // A new expression never yields null, so the only way this step fails is the constructor
    // throwing.
    return new StorageDisclosureViewModel(configurationRepository, translationManager, vendorRepository);
  }
}
