package app.consent2;

import javax.inject.Provider;

import java.util.Objects;

/**
 * Exposes the result of getDefaultStore as the ConsentState. The ComponentFactory is held directly
 * rather than through a provider.
 */
public final class ServiceProvider implements Provider<Object> {
  private final ComponentFactory componentFactory;

  public ServiceProvider(ComponentFactory componentFactory) {
    this.componentFactory = componentFactory;
  }

  @Override
  public ConsentState get() {
    return provideServiceApi(componentFactory);
  }

  public static ServiceProvider create(ComponentFactory componentFactory) {
    return new ServiceProvider(componentFactory);
  }

  /**
   * Each call asks the factory again, so any sharing of the store depends on getDefaultStore. The
   * result goes through Objects.requireNonNull.
   */
  public static ConsentState provideServiceApi(ComponentFactory instance) {
    return Objects.requireNonNull(instance.getDefaultStore());
  }
}
