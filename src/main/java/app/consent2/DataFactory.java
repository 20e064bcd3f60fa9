package app.consent2;

import e20.a_2;

/**
 * Builds a StorageDisclosureViewModel. A new instance comes back on every get() call.
 */
public final class DataFactory implements a_2 {
  private final a_2<ConfigurationRepository> configurationRepositoryProvider;

  private final a_2<TranslationManager> translationManagerProvider;

  private final a_2<VendorRepository> vendorRepositoryProvider;

  public DataFactory(a_2<ConfigurationRepository> configurationRepositoryProvider,
      a_2<TranslationManager> translationManagerProvider,
      a_2<VendorRepository> vendorRepositoryProvider) {
    this.configurationRepositoryProvider = configurationRepositoryProvider;
    this.translationManagerProvider = translationManagerProvider;
    this.vendorRepositoryProvider = vendorRepositoryProvider;
  }

  /**
   * The providers are read in order: configuration, translations, vendors. That order follows the
   * constructor's parameters.
   */
  @Override
  public StorageDisclosureViewModel get() {
    return createStorageDisclosureViewModel(configurationRepositoryProvider.get(), translationManagerProvider.get(), vendorRepositoryProvider.get());
  }

  public static DataFactory create(
      a_2<ConfigurationRepository> configurationRepositoryProvider,
      a_2<TranslationManager> translationManagerProvider,
      a_2<VendorRepository> vendorRepositoryProvider) {
    return new DataFactory(configurationRepositoryProvider, translationManagerProvider, vendorRepositoryProvider);
  }

  /**
   * Calls the constructor directly, with no b_2.c step.
   */
  public static StorageDisclosureViewModel createStorageDisclosureViewModel(
      ConfigurationRepository configurationRepository, TranslationManager translationManager,
      VendorRepository vendorRepository) {
    return new StorageDisclosureViewModel(configurationRepository, translationManager, vendorRepository);
  }
}
