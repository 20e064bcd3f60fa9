package app.consent2;

import e20.a_2;

import x10.b_2;

/**
 * Exposes the result of getDefaultStore as a ServiceApi. The ComponentFactory is held directly
 * rather than through a provider.
 */
public final class ServiceProvider implements a_2 {
  private final ComponentFactory componentFactory;

  public ServiceProvider(ComponentFactory componentFactory) {
    this.componentFactory = componentFactory;
  }

  @Override
  public ServiceApi get() {
    return provideServiceApi(componentFactory);
  }

  public static ServiceProvider create(ComponentFactory componentFactory) {
    return new ServiceProvider(componentFactory);
  }

  /**
   * Each call asks the factory again, so any sharing of the store depends on getDefaultStore. The
   * result goes through b_2.c.
   */
  public static ServiceApi provideServiceApi(ComponentFactory instance) {
    return b_2.c(instance.getDefaultStore());
  }
}
