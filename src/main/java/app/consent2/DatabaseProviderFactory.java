/*
 * Obtains a NetworkChangeReceiver from AppModule.provideDatabase, passing it the Context taken
 * from the provider on each get().
 */
package app.consent2;

import android.content.Context;

import javax.inject.Provider;

import java.util.Objects;

public final class DatabaseProviderFactory implements Provider<Object> {
  /**
   * The module instance is fixed at construction and used for every call.
   */
  private final AppModule appModule;

  private final Provider<Context> contextProvider;

  public DatabaseProviderFactory(AppModule appModule, Provider<Context> contextProvider) {
    this.appModule = appModule;
    this.contextProvider = contextProvider;
  }

  @Override
  public NetworkChangeReceiver get() {
    // A null from the module ends as a NullPointerException here, so callers never receive null.
    return provideDatabase(appModule, contextProvider.get());
  }

  public static DatabaseProviderFactory create(AppModule appModule,
      Provider<Context> contextProvider) {
    return new DatabaseProviderFactory(appModule, contextProvider);
  }

  public static NetworkChangeReceiver provideDatabase(AppModule instance, Context context) {
    // The module's result goes through Objects.requireNonNull before it is returned.
    return Objects.requireNonNull(instance.provideDatabase(context));
  }
}
