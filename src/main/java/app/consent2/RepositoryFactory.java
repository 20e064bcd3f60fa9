package app.consent2;

import e20.a_2;

import x10.b_2;

/**
 * get() yields a VendorRepository that RepositoryModule builds from configuration, translations
 * and a Mapper.
 */
public final class RepositoryFactory implements a_2 {
  private final RepositoryModule repositoryModule;

  private final a_2<ConfigurationRepository> configurationRepositoryProvider;

  private final a_2<TranslationManager> translationManagerProvider;

  private final a_2<Mapper> mapperProvider;

  public RepositoryFactory(RepositoryModule repositoryModule,
      a_2<ConfigurationRepository> configurationRepositoryProvider,
      a_2<TranslationManager> translationManagerProvider, a_2<Mapper> mapperProvider) {
    this.repositoryModule = repositoryModule;
    this.configurationRepositoryProvider = configurationRepositoryProvider;
    this.translationManagerProvider = translationManagerProvider;
    this.mapperProvider = mapperProvider;
  }

  /**
   * The three providers are read anew on each call, and the module builds again each time.
   */
  @Override
  public VendorRepository get() {
    return provideVendorRepository(repositoryModule, configurationRepositoryProvider.get(), translationManagerProvider.get(), mapperProvider.get());
  }

  public static RepositoryFactory create(RepositoryModule repositoryModule,
      a_2<ConfigurationRepository> configurationRepositoryProvider,
      a_2<TranslationManager> translationManagerProvider, a_2<Mapper> mapperProvider) {
    return new RepositoryFactory(repositoryModule, configurationRepositoryProvider, translationManagerProvider, mapperProvider);
  }

  /**
   * The module's result goes through b_2.c. The argument order must match createVendorRepository.
   */
  public static VendorRepository provideVendorRepository(RepositoryModule instance,
      ConfigurationRepository configurationRepository, TranslationManager translationManager,
      Mapper mapper) {
    return b_2.c(instance.createVendorRepository(configurationRepository, translationManager, mapper));
  }
}
