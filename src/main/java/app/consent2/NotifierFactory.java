/*
 * Supplies a RemoteFilesHelper that AppModule.createRemoteFilesHelper builds from a Context, a
 * NetworkChangeReceiver, a Config and a dispatcher. The module is fixed at construction. The four
 * inputs are fetched from their providers, left to right, on each get(), then passed on through
 * provideRemoteFilesHelper. Nothing is cached here, so each get() asks the module again.
 */
package app.consent2;

import android.content.Context;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

import java.util.Objects;

public final class NotifierFactory implements Provider<Object> {
  private final AppModule appModule;

  private final Provider<Context> contextProvider;

  private final Provider<NetworkChangeReceiver> networkChangeReceiverProvider;

  private final Provider<Config> configProvider;

  /**
   * Its dispatcher is the last value resolved and the last argument passed to the module.
   */
  private final Provider<CoroutineDispatcher> schedulerProvider;

  public NotifierFactory(AppModule appModule, Provider<Context> contextProvider,
      Provider<NetworkChangeReceiver> networkChangeReceiverProvider,
      Provider<Config> configProvider, Provider<CoroutineDispatcher> schedulerProvider) {
    this.appModule = appModule;
    this.contextProvider = contextProvider;
    this.networkChangeReceiverProvider = networkChangeReceiverProvider;
    this.configProvider = configProvider;
    this.schedulerProvider = schedulerProvider;
  }

  @Override
  public RemoteFilesHelper get() {
    // If a provider throws, the later providers are skipped; a null from the module becomes a
    // NullPointerException.
    return provideRemoteFilesHelper(appModule, contextProvider.get(), networkChangeReceiverProvider.get(), configProvider.get(), schedulerProvider.get());
  }

  public static NotifierFactory create(AppModule appModule, Provider<Context> contextProvider,
      Provider<NetworkChangeReceiver> networkChangeReceiverProvider,
      Provider<Config> configProvider, Provider<CoroutineDispatcher> schedulerProvider) {
    return new NotifierFactory(appModule, contextProvider, networkChangeReceiverProvider, configProvider, schedulerProvider);
  }

  /**
   * The scheduler reaches the module as uiScheduler. The module's result goes through Objects.requireNonNull.
   */
  public static RemoteFilesHelper provideRemoteFilesHelper(AppModule instance, Context context,
      NetworkChangeReceiver networkChangeReceiver, Config config, CoroutineDispatcher uiScheduler) {
    return Objects.requireNonNull(instance.createRemoteFilesHelper(context, networkChangeReceiver, config, uiScheduler));
  }
}
