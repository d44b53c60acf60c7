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

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Assigns FreshdeskSDKImpl fields directly, so those fields must stay reachable from this package.
 * The setters are static so WidgetActivityFactory can reuse them without an injector instance.
 */
public final class WidgetActivityMembersInjector implements MembersInjector<FreshdeskSDKImpl> {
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

  public WidgetActivityMembersInjector(Provider<ScopeLauncher> scopeProvider,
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

  /**
   * Returns the MembersInjector interface. The argument order matches the constructor, one
   * provider per injected field.
   */
  public static MembersInjector<FreshdeskSDKImpl> create(
      Provider<ScopeLauncher> scopeProvider, Provider<QueuedWidgetBridge> bridgeHelperProvider,
      Provider<WidgetToNativeBridge> nativeBridgeProvider, Provider<SdkStorage> storageProvider,
      Provider<BackendRepository> repositoryProvider,
      Provider<NotificationHelper> notificationProvider, Provider<Context> contextProvider,
      Provider<SampledLogTree> loggingProvider, Provider<DebugModeTree> loggingConfigProvider,
      Provider<Logger> loggerProvider, Provider<RemoteConfigManager> controllerProvider,
      Provider<SdkStateMachine> stateProvider,
      Provider<WidgetConfigProvider> widgetConfigProvider,
      Provider<PendingTaskRunner> stateStoreProvider, Provider<UserAuthGuard> authProvider,
      Provider<FreshdeskWebView> uiProvider, Provider<BackendConfigStore> networkClientProvider) {
    return new WidgetActivityMembersInjector(scopeProvider, bridgeHelperProvider, nativeBridgeProvider, storageProvider, repositoryProvider, notificationProvider, contextProvider, loggingProvider, loggingConfigProvider, loggerProvider, controllerProvider, stateProvider, widgetConfigProvider, stateStoreProvider, authProvider, uiProvider, networkClientProvider);
  }

  /**
   * Every provider is read once per call. Injecting the same instance twice replaces every field
   * with whatever the providers hand out then.
   */
  @Override
  public void injectMembers(FreshdeskSDKImpl instance) {
    setScope(instance, scopeProvider.get());
    setSessionHelper(instance, bridgeHelperProvider.get());
    setNativeBridge(instance, nativeBridgeProvider.get());
    setStorage(instance, storageProvider.get());
    setFreshdeskRepository(instance, repositoryProvider.get());
    setNotificationManager(instance, notificationProvider.get());
    // Context is assigned before the later fields, but assignment order here has no effect beyond
    // the order the providers are read in.
    setContext(instance, contextProvider.get());
    setProductionLogTree(instance, loggingProvider.get());
    setConsoleLogTree(instance, loggingConfigProvider.get());
    setLogger(instance, loggerProvider.get());
    setController(instance, controllerProvider.get());
    setSdkStateMachine(instance, stateProvider.get());
    setWidgetConfig(instance, widgetConfigProvider.get());
    setWidgetQueueManager(instance, stateStoreProvider.get());
    setAuthManager(instance, authProvider.get());
    setSdkWebView(instance, uiProvider.get());
    setBackendConfigProvider(instance, networkClientProvider.get());
  }

  /**
   * The BackendConfigStore is stored under the name backendConfigProvider, which is not a
   * Provider.
   */
  public static void setBackendConfigProvider(FreshdeskSDKImpl instance,
      BackendConfigStore backendConfigProvider) {
    instance.backendConfigProvider = backendConfigProvider;
  }

  public static void setConsoleLogTree(FreshdeskSDKImpl instance, DebugModeTree consoleLogTree) {
    instance.consoleLogTree = consoleLogTree;
  }

  public static void setFreshdeskRepository(FreshdeskSDKImpl instance,
      BackendRepository freshdeskRepository) {
    instance.freshdeskRepository = freshdeskRepository;
  }

  /**
   * The setter is named for authentication, but the field it writes is jwtHelper.
   */
  public static void setAuthManager(FreshdeskSDKImpl instance, UserAuthGuard authManager) {
    instance.jwtHelper = authManager;
  }

  public static void setNotificationManager(FreshdeskSDKImpl instance,
      NotificationHelper notificationManager) {
    instance.notificationManager = notificationManager;
  }

  /**
   * SdkStorage is stored in the field preferences.
   */
  public static void setStorage(FreshdeskSDKImpl instance, SdkStorage preferences) {
    instance.preferences = preferences;
  }

  public static void setProductionLogTree(FreshdeskSDKImpl instance,
      SampledLogTree productionLogTree) {
    instance.productionLogTree = productionLogTree;
  }

  /**
   * The RemoteConfigManager from controllerProvider is stored in remoteConfigManager.
   */
  public static void setController(FreshdeskSDKImpl instance,
      RemoteConfigManager remoteConfigManager) {
    instance.remoteConfigManager = remoteConfigManager;
  }

  public static void setContext(FreshdeskSDKImpl instance, Context sdkContext) {
    instance.sdkContext = sdkContext;
  }

  public static void setLogger(FreshdeskSDKImpl instance, Logger sdkLogger) {
    instance.sdkLogger = sdkLogger;
  }

  public static void setScope(FreshdeskSDKImpl instance, ScopeLauncher sdkScope) {
    instance.sdkScope = sdkScope;
  }

  public static void setSdkStateMachine(FreshdeskSDKImpl instance,
      SdkStateMachine sdkStateMachine) {
    instance.sdkStateMachine = sdkStateMachine;
  }

  public static void setSdkWebView(FreshdeskSDKImpl instance, FreshdeskWebView sdkWebView) {
    instance.sdkWebView = sdkWebView;
  }

  public static void setWidgetConfig(FreshdeskSDKImpl instance,
      WidgetConfigProvider widgetConfigProvider) {
    instance.widgetConfigProvider = widgetConfigProvider;
  }

  /**
   * The QueuedWidgetBridge is stored in widgetJs. The setter name refers to a session, not the
   * bridge.
   */
  public static void setSessionHelper(FreshdeskSDKImpl instance, QueuedWidgetBridge bridgeHelper) {
    instance.widgetJs = bridgeHelper;
  }

  /**
   * The PendingTaskRunner is stored in widgetQueueManager.
   */
  public static void setWidgetQueueManager(FreshdeskSDKImpl instance,
      PendingTaskRunner widgetQueueManager) {
    instance.widgetQueueManager = widgetQueueManager;
  }

  public static void setNativeBridge(FreshdeskSDKImpl instance, WidgetToNativeBridge widgetToNativeBridge) {
    instance.widgetToNativeBridge = widgetToNativeBridge;
  }
}
