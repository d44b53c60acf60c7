/*
 * Dagger factory for FreshdeskSDKImpl. It holds one Provider per dependency, and get() builds the
 * object and assigns every field through the static setters of FreshdeskSDKImplMembersInjector.
 * The factory and the injector take the same seventeen providers in the same order, so both ways
 * of building the object end with the same fields set. Each get() asks every provider again, so
 * whether two SDK objects share a dependency depends on how that provider is scoped.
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

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds FreshdeskSDKImpl with its no-argument constructor, then fills each dependency by field
 * assignment. Nothing is passed to the constructor, so every field stays unset until get()
 * finishes.
 */
public final class FreshdeskSDKImplFactory implements Factory<FreshdeskSDKImpl> {
  /**
   * Feeds setSdkScope.
   */
  public final Provider<ScopeLauncher> scopeProvider;

  /**
   * Feeds setWidgetJs.
   */
  public final Provider<QueuedWidgetBridge> widgetJsProvider;

  /**
   * Feeds setWidgetToNativeBridge; ImageViewModelFactory builds its view model from the same
   * bridge type.
   */
  public final Provider<WidgetToNativeBridge> widgetToNativeBridgeProvider;

  /**
   * Feeds setPreferences.
   */
  public final Provider<SdkStorage> preferencesProvider;

  /**
   * Feeds setFreshdeskRepository.
   */
  public final Provider<BackendRepository> repositoryProvider;

  /**
   * Feeds setNotificationManager.
   */
  public final Provider<NotificationHelper> notificationManagerProvider;

  /**
   * Feeds setSdkContext.
   */
  public final Provider<Context> contextProvider;

  /**
   * Feeds setProductionLogTree.
   */
  public final Provider<SampledLogTree> productionLogTreeProvider;

  /**
   * Feeds setConsoleLogTree.
   */
  public final Provider<DebugModeTree> consoleLogTreeProvider;

  /**
   * Feeds setSdkLogger.
   */
  public final Provider<Logger> loggerProvider;

  /**
   * Feeds setRemoteConfigManager. RemoteConfigManagerFactory builds a new manager per call, so a
   * shared manager depends on how this provider is scoped.
   */
  public final Provider<RemoteConfigManager> remoteConfigManagerProvider;

  /**
   * Feeds setSdkStateMachine.
   */
  public final Provider<SdkStateMachine> sdkStateMachineProvider;

  /**
   * Feeds setWidgetConfigProvider.
   */
  public final Provider<WidgetConfigProvider> widgetConfigProvider;

  /**
   * Feeds setWidgetQueueManager; QueuedWidgetBridgeFactory takes a provider of the same
   * PendingTaskRunner type.
   */
  public final Provider<PendingTaskRunner> widgetQueueManagerProvider;

  /**
   * Feeds setJwtHelper.
   */
  public final Provider<UserAuthGuard> jwtHelperProvider;

  /**
   * Feeds setSdkWebView.
   */
  public final Provider<FreshdeskWebView> sdkWebViewProvider;

  /**
   * Feeds setBackendConfigStore, the last setter that get() calls.
   */
  public final Provider<BackendConfigStore> backendConfigStoreProvider;

  /**
   * Only stores the providers and calls none of them, so building the factory creates no
   * dependency.
   */
  public FreshdeskSDKImplFactory(Provider<ScopeLauncher> scopeProvider,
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

  @Override
  public FreshdeskSDKImpl get() {
    // The instance is bare at this point. Nothing may use it before all the setters below have
    // run.
    FreshdeskSDKImpl instance = newInstance();
    // Keep this order and list the same as FreshdeskSDKImplMembersInjector.injectMembers. When a
    // dependency is added, add it to both, or one path leaves a field unset.
    FreshdeskSDKImplMembersInjector.setSdkScope(instance, scopeProvider.get());
    // Each provider is asked exactly once. If one throws, get() throws too and the partly filled
    // instance is dropped, never returned.
    FreshdeskSDKImplMembersInjector.setWidgetJs(instance, widgetJsProvider.get());
    FreshdeskSDKImplMembersInjector.setWidgetToNativeBridge(instance, widgetToNativeBridgeProvider.get());
    FreshdeskSDKImplMembersInjector.setPreferences(instance, preferencesProvider.get());
    FreshdeskSDKImplMembersInjector.setFreshdeskRepository(instance, repositoryProvider.get());
    FreshdeskSDKImplMembersInjector.setNotificationManager(instance, notificationManagerProvider.get());
    FreshdeskSDKImplMembersInjector.setSdkContext(instance, contextProvider.get());
    FreshdeskSDKImplMembersInjector.setProductionLogTree(instance, productionLogTreeProvider.get());
    FreshdeskSDKImplMembersInjector.setConsoleLogTree(instance, consoleLogTreeProvider.get());
    FreshdeskSDKImplMembersInjector.setSdkLogger(instance, loggerProvider.get());
    FreshdeskSDKImplMembersInjector.setRemoteConfigManager(instance, remoteConfigManagerProvider.get());
    FreshdeskSDKImplMembersInjector.setSdkStateMachine(instance, sdkStateMachineProvider.get());
    FreshdeskSDKImplMembersInjector.setWidgetConfigProvider(instance, widgetConfigProvider.get());
    FreshdeskSDKImplMembersInjector.setWidgetQueueManager(instance, widgetQueueManagerProvider.get());
    FreshdeskSDKImplMembersInjector.setJwtHelper(instance, jwtHelperProvider.get());
    FreshdeskSDKImplMembersInjector.setSdkWebView(instance, sdkWebViewProvider.get());
    FreshdeskSDKImplMembersInjector.setBackendConfigStore(instance, backendConfigStoreProvider.get());
    // Returned only after all seventeen fields are set.
    return instance;
  }

  /**
   * Static entry point that takes the providers in constructor order and adds nothing to the
   * constructor.
   */
  public static FreshdeskSDKImplFactory create(Provider<ScopeLauncher> scopeProvider,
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
    // All seventeen provider types differ, so two swapped arguments fail to compile.
    return new FreshdeskSDKImplFactory(scopeProvider, widgetJsProvider, widgetToNativeBridgeProvider, preferencesProvider, repositoryProvider, notificationManagerProvider, contextProvider, productionLogTreeProvider, consoleLogTreeProvider, loggerProvider, remoteConfigManagerProvider, sdkStateMachineProvider, widgetConfigProvider, widgetQueueManagerProvider, jwtHelperProvider, sdkWebViewProvider, backendConfigStoreProvider);
  }

  /**
   * Returns an uninjected object. A caller using this directly must run the member injection
   * before touching any field.
   */
  public static FreshdeskSDKImpl newInstance() {
    return new FreshdeskSDKImpl();
  }
}
