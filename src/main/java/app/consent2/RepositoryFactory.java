/*
 * Supplies a VendorRepository that RepositoryModule.createVendorRepository builds from a
 * ConfigurationRepository, a TranslationManager and a Mapper. The module is stored directly. The
 * three inputs come from providers on each get(), resolved in that order, and
 * provideVendorRepository forwards them and turns a null result into a NullPointerException.
 */
package app.consent2;

import javax.inject.Provider;

import java.util.Objects;

public final class RepositoryFactory implements Provider<Object> {
  /**
   * Held as an object, so every get() uses this one module.
   */
  private final RepositoryModule repositoryModule;

  private final Provider<ConfigurationRepository> configurationRepositoryProvider;

  private final Provider<TranslationManager> translationManagerProvider;

  /**
   * The Mapper is resolved last, after the other two providers.
   */
  private final Provider<Mapper> mapperProvider;

  public RepositoryFactory(RepositoryModule repositoryModule,
      Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<TranslationManager> translationManagerProvider, Provider<Mapper> mapperProvider) {
    this.repositoryModule = repositoryModule;
    this.configurationRepositoryProvider = configurationRepositoryProvider;
    this.translationManagerProvider = translationManagerProvider;
    this.mapperProvider = mapperProvider;
  }

  @Override
  public VendorRepository get() {
    // If a provider throws, the providers after it are not called and the module is not reached.
    return provideVendorRepository(repositoryModule, configurationRepositoryProvider.get(), translationManagerProvider.get(), mapperProvider.get());
  }

  public static RepositoryFactory create(RepositoryModule repositoryModule,
      Provider<ConfigurationRepository> configurationRepositoryProvider,
      Provider<TranslationManager> translationManagerProvider, Provider<Mapper> mapperProvider) {
    return new RepositoryFactory(repositoryModule, configurationRepositoryProvider, translationManagerProvider, mapperProvider);
  }

  /**
   * The module's result goes through Objects.requireNonNull. The argument order must match createVendorRepository.
   */
  public static VendorRepository provideVendorRepository(RepositoryModule instance,
      ConfigurationRepository configurationRepository, TranslationManager translationManager,
      Mapper mapper) {
    return Objects.requireNonNull(instance.createVendorRepository(configurationRepository, translationManager, mapper));
  }
}
