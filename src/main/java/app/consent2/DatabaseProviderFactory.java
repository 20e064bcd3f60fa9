package app.consent2;

import android.content.Context;

import e20.a_2;

import x10.b_2;

/**
 * get() returns a NetworkChangeReceiver built by AppModule.provideDatabase, whatever the method
 * name suggests.
 */
public final class DatabaseProviderFactory implements a_2 {
  private final AppModule appModule;

  private final a_2<Context> contextProvider;

  public DatabaseProviderFactory(AppModule appModule, a_2<Context> contextProvider) {
    this.appModule = appModule;
    this.contextProvider = contextProvider;
  }

  /**
   * Each call reads the context provider again and builds again. Nothing is cached here.
   */
  @Override
  public NetworkChangeReceiver get() {
    return provideDatabase(appModule, contextProvider.get());
  }

  public static DatabaseProviderFactory create(AppModule appModule,
      a_2<Context> contextProvider) {
    return new DatabaseProviderFactory(appModule, contextProvider);
  }

  public static NetworkChangeReceiver provideDatabase(AppModule instance, Context context) {
    // The module's result goes through b_2.c before it is returned.
    return b_2.c(instance.provideDatabase(context));
  }
}
