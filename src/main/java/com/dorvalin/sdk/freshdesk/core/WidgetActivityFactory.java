package com.dorvalin.sdk.freshdesk.core;

import android.content.Context;

import com.dorvalin.logging.sampling.Logger;
import com.dorvalin.sdk.freshdesk.backend.network.BackendConfigStore;
import com.dorvalin.sdk.freshdesk.backend.repository.BackendRepository;
import com.dorvalin.sdk.freshdesk.core.auth.UserAuthGuard;
import com.dorvalin.sdk.freshdesk.core.stateManagement.PendingTaskRunner;
import com.dorvalin.sdk.freshdesk.core.stateManagement.SdkStateMachine;
import com.dorvalin.sdk.freshdesk.data.WidgetConfigProvider;
import com.dorvalin.sdk.freshdesk.logging.DebugModeTree;
import com.dorvalin.sdk.freshdesk.logging.SampledLogTree;
import com.dorvalin.sdk.freshdesk.notification.NotificationHelper;
import com.dorvalin.sdk.freshdesk.storage.SdkStorage;
import com.dorvalin.sdk.freshdesk.ui.FreshdeskWebView;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds FreshdeskSDKImpl with its no-argument constructor, then fills each dependency by field
 * assignment. Nothing is passed to the constructor, so every field stays unset until get()
 * finishes.
 */
public final class WidgetActivityFactory implements Factory<FreshdeskSDKImpl> {
  public final Provider<ScopeLauncher> scopeProvider;

  public final Provider<QueuedWidgetBridge> bridgeHelperProvider;

  public final Provider<WidgetToNativeBridge> nativeBridgeProvider;

  public final Provider<SdkStorage> storageProvider;

  public final Provider<BackendRepository> repositoryProvider;

  public final Provider<NotificationHelper> notificationProvider;

  public final Provider<Context> contextProvider;

  public final Provider<SampledLogTree> loggingProvider;

  public final Provider<DebugModeTree> loggingConfigProvider;

  public final Provider<Logger> loggerProvider;

  public final Provider<RemoteConfigManager> controllerProvider;

  public final Provider<SdkStateMachine> stateProvider;

  public final Provider<WidgetConfigProvider> widgetConfigProvider;

  public final Provider<PendingTaskRunner> stateStoreProvider;

  public final Provider<UserAuthGuard> authProvider;

  public final Provider<FreshdeskWebView> uiProvider;

  public final Provider<BackendConfigStore> networkClientProvider;

  public WidgetActivityFactory(Provider<ScopeLauncher> scopeProvider,
      Provider<QueuedWidgetBridge> bridgeHelperProvider,
      Provider<WidgetToNativeBridge> nativeBridgeProvider, Provider<SdkStorage> storageProvider,
      Provider<BackendRepository> repositoryProvider,
      Provider<NotificationHelper> notificationProvider, Provider<Context> contextProvider,
      Provider<SampledLogTree> loggingProvider, Provider<DebugModeTree> loggingConfigProvider,
      Provider<Logger> loggerProvider, Provider<RemoteConfigManager> controllerProvider,
      Provider<SdkStateMachine> stateProvider,
      Provider<WidgetConfigProvider> widgetConfigProvider,
      Provider<PendingTaskRunner> stateStoreProvider, Provider<UserAuthGuard> authProvider,
      Provider<FreshdeskWebView> uiProvider, Provider<BackendConfigStore> networkClientProvider) {
    this.scopeProvider = scopeProvider;
    this.bridgeHelperProvider = bridgeHelperProvider;
    this.nativeBridgeProvider = nativeBridgeProvider;
    this.storageProvider = storageProvider;
    this.repositoryProvider = repositoryProvider;
    this.notificationProvider = notificationProvider;
    this.contextProvider = contextProvider;
    this.loggingProvider = loggingProvider;
    this.loggingConfigProvider = loggingConfigProvider;
    this.loggerProvider = loggerProvider;
    this.controllerProvider = controllerProvider;
    this.stateProvider = stateProvider;
    this.widgetConfigProvider = widgetConfigProvider;
    this.stateStoreProvider = stateStoreProvider;
    this.authProvider = authProvider;
    this.uiProvider = uiProvider;
    this.networkClientProvider = networkClientProvider;
  }

  @Override
  public FreshdeskSDKImpl get() {
    // The instance is bare at this point. Nothing may use it before all the setters below have
    // run.
    FreshdeskSDKImpl instance = newInstance();
    // Keep this order and list the same as WidgetActivityMembersInjector.injectMembers. When a
    // dependency is added, add it to both, or one path leaves a field unset.
    WidgetActivityMembersInjector.setScope(instance, scopeProvider.get());
    // The QueuedWidgetBridge ends up in the field widgetJs, despite the setter's name.
    WidgetActivityMembersInjector.setSessionHelper(instance, bridgeHelperProvider.get());
    WidgetActivityMembersInjector.setNativeBridge(instance, nativeBridgeProvider.get());
    WidgetActivityMembersInjector.setStorage(instance, storageProvider.get());
    WidgetActivityMembersInjector.setFreshdeskRepository(instance, repositoryProvider.get());
    WidgetActivityMembersInjector.setNotificationManager(instance, notificationProvider.get());
    WidgetActivityMembersInjector.setContext(instance, contextProvider.get());
    WidgetActivityMembersInjector.setProductionLogTree(instance, loggingProvider.get());
    WidgetActivityMembersInjector.setConsoleLogTree(instance, loggingConfigProvider.get());
    WidgetActivityMembersInjector.setLogger(instance, loggerProvider.get());
    WidgetActivityMembersInjector.setController(instance, controllerProvider.get());
    WidgetActivityMembersInjector.setSdkStateMachine(instance, stateProvider.get());
    WidgetActivityMembersInjector.setWidgetConfig(instance, widgetConfigProvider.get());
    // The PendingTaskRunner, taken from stateStoreProvider, ends up in widgetQueueManager.
    WidgetActivityMembersInjector.setWidgetQueueManager(instance, stateStoreProvider.get());
    // The UserAuthGuard ends up in the field jwtHelper.
    WidgetActivityMembersInjector.setAuthManager(instance, authProvider.get());
    WidgetActivityMembersInjector.setSdkWebView(instance, uiProvider.get());
    // The BackendConfigStore from networkClientProvider ends up in backendConfigProvider.
    WidgetActivityMembersInjector.setBackendConfigProvider(instance, networkClientProvider.get());
    return instance;
  }

  public static WidgetActivityFactory create(Provider<ScopeLauncher> scopeProvider,
      Provider<QueuedWidgetBridge> bridgeHelperProvider,
      Provider<WidgetToNativeBridge> nativeBridgeProvider, Provider<SdkStorage> storageProvider,
      Provider<BackendRepository> repositoryProvider,
      Provider<NotificationHelper> notificationProvider, Provider<Context> contextProvider,
      Provider<SampledLogTree> loggingProvider, Provider<DebugModeTree> loggingConfigProvider,
      Provider<Logger> loggerProvider, Provider<RemoteConfigManager> controllerProvider,
      Provider<SdkStateMachine> stateProvider,
      Provider<WidgetConfigProvider> widgetConfigProvider,
      Provider<PendingTaskRunner> stateStoreProvider, Provider<UserAuthGuard> authProvider,
      Provider<FreshdeskWebView> uiProvider, Provider<BackendConfigStore> networkClientProvider) {
    return new WidgetActivityFactory(scopeProvider, bridgeHelperProvider, nativeBridgeProvider, storageProvider, repositoryProvider, notificationProvider, contextProvider, loggingProvider, loggingConfigProvider, loggerProvider, controllerProvider, stateProvider, widgetConfigProvider, stateStoreProvider, authProvider, uiProvider, networkClientProvider);
  }

  /**
   * Returns an uninjected object. A caller using this directly must run the member injection
   * before touching any field.
   */
  public static FreshdeskSDKImpl newInstance() {
    return new FreshdeskSDKImpl();
  }
}
