/*
 * Fills the dependency fields of an existing FreshdeskSDKImpl. An injector instance holds one
 * Provider per field; injectMembers reads each provider once and passes the value to the matching
 * static setter. FreshdeskSDKImplFactory calls the same setters after it builds the object itself,
 * so both paths go through this one set of assignments. The setters only assign, so each field
 * ends up holding exactly what its provider gave.
 */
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
 * The setters are static so FreshdeskSDKImplFactory can reuse them without an injector instance.
 */
public final class FreshdeskSDKImplMembersInjector implements MembersInjector<FreshdeskSDKImpl> {
  /**
   * Read only in injectMembers; the static setters take values, not providers.
   */
  public final Provider<ScopeLauncher> scopeProvider;

  public final Provider<QueuedWidgetBridge> widgetJsProvider;

  public final Provider<WidgetToNativeBridge> widgetToNativeBridgeProvider;

  public final Provider<SdkStorage> preferencesProvider;

  public final Provider<BackendRepository> repositoryProvider;

  public final Provider<NotificationHelper> notificationManagerProvider;

  public final Provider<Context> contextProvider;

  public final Provider<SampledLogTree> productionLogTreeProvider;

  public final Provider<DebugModeTree> consoleLogTreeProvider;

  public final Provider<Logger> loggerProvider;

  public final Provider<RemoteConfigManager> remoteConfigManagerProvider;

  public final Provider<SdkStateMachine> sdkStateMachineProvider;

  public final Provider<WidgetConfigProvider> widgetConfigProvider;

  public final Provider<PendingTaskRunner> widgetQueueManagerProvider;

  public final Provider<UserAuthGuard> jwtHelperProvider;

  public final Provider<FreshdeskWebView> sdkWebViewProvider;

  /**
   * Read last in injectMembers.
   */
  public final Provider<BackendConfigStore> backendConfigStoreProvider;

  /**
   * Stores the providers without calling any; values are drawn only when injectMembers runs.
   */
  public FreshdeskSDKImplMembersInjector(Provider<ScopeLauncher> scopeProvider,
      Provider<QueuedWidgetBridge> widgetJsProvider,
      Provider<WidgetToNativeBridge> widgetToNativeBridgeProvider, Provider<SdkStorage> preferencesProvider,
      Provider<BackendRepository> repositoryProvider,
      Provider<NotificationHelper> notificationManagerProvider, Provider<Context> contextProvider,
      Provider<SampledLogTree> productionLogTreeProvider, Provider<DebugModeTree> consoleLogTreeProvider,
      Provider<Logger> loggerProvider, Provider<RemoteConfigManager> remoteConfigManagerProvider,
      Provider<SdkStateMachine> sdkStateMachineProvider,
      Provider<WidgetConfigProvider> widgetConfigProvider,
      Provider<PendingTaskRunner> widgetQueueManagerProvider, Provider<UserAuthGuard> jwtHelperProvider,
      Provider<FreshdeskWebView> sdkWebViewProvider, Provider<BackendConfigStore> backendConfigStoreProvider) {
    this.scopeProvider = scopeProvider;
    this.widgetJsProvider = widgetJsProvider;
    this.widgetToNativeBridgeProvider = widgetToNativeBridgeProvider;
    this.preferencesProvider = preferencesProvider;
    this.repositoryProvider = repositoryProvider;
    this.notificationManagerProvider = notificationManagerProvider;
    this.contextProvider = contextProvider;
    this.productionLogTreeProvider = productionLogTreeProvider;
    this.consoleLogTreeProvider = consoleLogTreeProvider;
    this.loggerProvider = loggerProvider;
    this.remoteConfigManagerProvider = remoteConfigManagerProvider;
    this.sdkStateMachineProvider = sdkStateMachineProvider;
    this.widgetConfigProvider = widgetConfigProvider;
    this.widgetQueueManagerProvider = widgetQueueManagerProvider;
    this.jwtHelperProvider = jwtHelperProvider;
    this.sdkWebViewProvider = sdkWebViewProvider;
    this.backendConfigStoreProvider = backendConfigStoreProvider;
  }

  /**
   * Returns the MembersInjector interface. The argument order matches the constructor, one
   * provider per injected field.
   */
  public static MembersInjector<FreshdeskSDKImpl> create(
      Provider<ScopeLauncher> scopeProvider, Provider<QueuedWidgetBridge> widgetJsProvider,
      Provider<WidgetToNativeBridge> widgetToNativeBridgeProvider, Provider<SdkStorage> preferencesProvider,
      Provider<BackendRepository> repositoryProvider,
      Provider<NotificationHelper> notificationManagerProvider, Provider<Context> contextProvider,
      Provider<SampledLogTree> productionLogTreeProvider, Provider<DebugModeTree> consoleLogTreeProvider,
      Provider<Logger> loggerProvider, Provider<RemoteConfigManager> remoteConfigManagerProvider,
      Provider<SdkStateMachine> sdkStateMachineProvider,
      Provider<WidgetConfigProvider> widgetConfigProvider,
      Provider<PendingTaskRunner> widgetQueueManagerProvider, Provider<UserAuthGuard> jwtHelperProvider,
      Provider<FreshdeskWebView> sdkWebViewProvider, Provider<BackendConfigStore> backendConfigStoreProvider) {
    // Makes a new injector on each call. Two injectors built from the same providers give an
    // object shared dependencies only if those providers hand out shared instances.
    return new FreshdeskSDKImplMembersInjector(scopeProvider, widgetJsProvider, widgetToNativeBridgeProvider, preferencesProvider, repositoryProvider, notificationManagerProvider, contextProvider, productionLogTreeProvider, consoleLogTreeProvider, loggerProvider, remoteConfigManagerProvider, sdkStateMachineProvider, widgetConfigProvider, widgetQueueManagerProvider, jwtHelperProvider, sdkWebViewProvider, backendConfigStoreProvider);
  }

  /**
   * Every provider is read once per call. Injecting the same instance twice replaces every field
   * with whatever the providers hand out then.
   */
  @Override
  public void injectMembers(FreshdeskSDKImpl instance) {
    // The list starts with sdkScope and runs in the same order as FreshdeskSDKImplFactory.get, not
    // in the alphabetical order of the setters below.
    setSdkScope(instance, scopeProvider.get());
    setWidgetJs(instance, widgetJsProvider.get());
    setWidgetToNativeBridge(instance, widgetToNativeBridgeProvider.get());
    setPreferences(instance, preferencesProvider.get());
    setFreshdeskRepository(instance, repositoryProvider.get());
    setNotificationManager(instance, notificationManagerProvider.get());
    // Context is assigned before the later fields, but assignment order here has no effect beyond
    // the order the providers are read in.
    setSdkContext(instance, contextProvider.get());
    setProductionLogTree(instance, productionLogTreeProvider.get());
    setConsoleLogTree(instance, consoleLogTreeProvider.get());
    setSdkLogger(instance, loggerProvider.get());
    setRemoteConfigManager(instance, remoteConfigManagerProvider.get());
    setSdkStateMachine(instance, sdkStateMachineProvider.get());
    setWidgetConfigProvider(instance, widgetConfigProvider.get());
    setWidgetQueueManager(instance, widgetQueueManagerProvider.get());
    setJwtHelper(instance, jwtHelperProvider.get());
    setSdkWebView(instance, sdkWebViewProvider.get());
    // This is the last assignment; once it returns, all seventeen fields hold values from the
    // providers.
    setBackendConfigStore(instance, backendConfigStoreProvider.get());
  }

  /**
   * The setters are listed by name; the order they run in comes from injectMembers or
   * FreshdeskSDKImplFactory.get. Each one overwrites its field with the value given, null
   * included.
   */
  public static void setBackendConfigStore(FreshdeskSDKImpl instance,
      BackendConfigStore backendConfigStore) {
    instance.backendConfigStore = backendConfigStore;
  }

  /**
   * Stores the DebugModeTree in the field named consoleLogTree.
   */
  public static void setConsoleLogTree(FreshdeskSDKImpl instance, DebugModeTree consoleLogTree) {
    instance.consoleLogTree = consoleLogTree;
  }

  /**
   * Stores the BackendRepository as freshdeskRepository; FreshdeskRepositoryImpl is one
   * implementation of that interface.
   */
  public static void setFreshdeskRepository(FreshdeskSDKImpl instance,
      BackendRepository freshdeskRepository) {
    instance.freshdeskRepository = freshdeskRepository;
  }

  /**
   * Stores the UserAuthGuard in the field named jwtHelper.
   */
  public static void setJwtHelper(FreshdeskSDKImpl instance, UserAuthGuard jwtHelper) {
    instance.jwtHelper = jwtHelper;
  }

  /**
   * Stores the NotificationHelper in the field named notificationManager.
   */
  public static void setNotificationManager(FreshdeskSDKImpl instance,
      NotificationHelper notificationManager) {
    instance.notificationManager = notificationManager;
  }

  /**
   * Stores the SdkStorage in the field named preferences.
   */
  public static void setPreferences(FreshdeskSDKImpl instance, SdkStorage preferences) {
    instance.preferences = preferences;
  }

  /**
   * Stores the SampledLogTree as productionLogTree, next to the DebugModeTree that
   * setConsoleLogTree sets.
   */
  public static void setProductionLogTree(FreshdeskSDKImpl instance,
      SampledLogTree productionLogTree) {
    instance.productionLogTree = productionLogTree;
  }

  /**
   * Stores the RemoteConfigManager, which fetches and keeps the remote config.
   */
  public static void setRemoteConfigManager(FreshdeskSDKImpl instance,
      RemoteConfigManager remoteConfigManager) {
    instance.remoteConfigManager = remoteConfigManager;
  }

  /**
   * Stores the Context as given; which Context it is depends on contextProvider.
   */
  public static void setSdkContext(FreshdeskSDKImpl instance, Context sdkContext) {
    instance.sdkContext = sdkContext;
  }

  /**
   * Stores the Logger as sdkLogger.
   */
  public static void setSdkLogger(FreshdeskSDKImpl instance, Logger sdkLogger) {
    instance.sdkLogger = sdkLogger;
  }

  /**
   * Stores the ScopeLauncher as sdkScope; it offers launchInScope, launchUi, launchBackground and
   * cancelAll.
   */
  public static void setSdkScope(FreshdeskSDKImpl instance, ScopeLauncher sdkScope) {
    instance.sdkScope = sdkScope;
  }

  /**
   * Stores the SdkStateMachine under the same name.
   */
  public static void setSdkStateMachine(FreshdeskSDKImpl instance,
      SdkStateMachine sdkStateMachine) {
    instance.sdkStateMachine = sdkStateMachine;
  }

  /**
   * Stores the FreshdeskWebView as sdkWebView.
   */
  public static void setSdkWebView(FreshdeskSDKImpl instance, FreshdeskWebView sdkWebView) {
    instance.sdkWebView = sdkWebView;
  }

  /**
   * Stores the WidgetConfigProvider under the same name.
   */
  public static void setWidgetConfigProvider(FreshdeskSDKImpl instance,
      WidgetConfigProvider widgetConfigProvider) {
    instance.widgetConfigProvider = widgetConfigProvider;
  }

  /**
   * Stores the QueuedWidgetBridge in the field named widgetJs.
   */
  public static void setWidgetJs(FreshdeskSDKImpl instance, QueuedWidgetBridge widgetJs) {
    instance.widgetJs = widgetJs;
  }

  /**
   * Stores the PendingTaskRunner in the field named widgetQueueManager; QueuedWidgetBridge is also
   * built with one.
   */
  public static void setWidgetQueueManager(FreshdeskSDKImpl instance,
      PendingTaskRunner widgetQueueManager) {
    instance.widgetQueueManager = widgetQueueManager;
  }

  /**
   * Stores the WidgetToNativeBridge under the same name.
   */
  public static void setWidgetToNativeBridge(FreshdeskSDKImpl instance, WidgetToNativeBridge widgetToNativeBridge) {
    instance.widgetToNativeBridge = widgetToNativeBridge;
  }
}
