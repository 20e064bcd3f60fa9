package app.consent2;

import android.content.Context;

import e20.a_2;

import g50.f0_2;

import x10.b_2;

/**
 * get() returns a RemoteFilesHelper, not anything the class name suggests. It takes a
 * NetworkChangeReceiver that is itself supplied through a provider.
 */
public final class NotifierFactory implements a_2 {
  private final AppModule appModule;

  private final a_2<Context> contextProvider;

  private final a_2<NetworkChangeReceiver> networkChangeReceiverProvider;

  private final a_2<Config> configProvider;

  private final a_2<f0_2> schedulerProvider;

  public NotifierFactory(AppModule appModule, a_2<Context> contextProvider,
      a_2<NetworkChangeReceiver> networkChangeReceiverProvider,
      a_2<Config> configProvider, a_2<f0_2> schedulerProvider) {
    this.appModule = appModule;
    this.contextProvider = contextProvider;
    this.networkChangeReceiverProvider = networkChangeReceiverProvider;
    this.configProvider = configProvider;
    this.schedulerProvider = schedulerProvider;
  }

  /**
   * The context, receiver, config and scheduler providers are each read once per call, in that
   * order.
   */
  @Override
  public RemoteFilesHelper get() {
    return provideRemoteFilesHelper(appModule, contextProvider.get(), networkChangeReceiverProvider.get(), configProvider.get(), schedulerProvider.get());
  }

  public static NotifierFactory create(AppModule appModule, a_2<Context> contextProvider,
      a_2<NetworkChangeReceiver> networkChangeReceiverProvider,
      a_2<Config> configProvider, a_2<f0_2> schedulerProvider) {
    return new NotifierFactory(appModule, contextProvider, networkChangeReceiverProvider, configProvider, schedulerProvider);
  }

  /**
   * The scheduler reaches the module as uiScheduler. The module's result goes through b_2.c.
   */
  public static RemoteFilesHelper provideRemoteFilesHelper(AppModule instance, Context context,
      NetworkChangeReceiver networkChangeReceiver, Config config, f0_2 uiScheduler) {
    return b_2.c(instance.createRemoteFilesHelper(context, networkChangeReceiver, config, uiScheduler));
  }
}
