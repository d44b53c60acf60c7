package com.dorvalin.sdk.freshdesk.ui;

import androidx.lifecycle.ViewModelProvider;

import com.dorvalin.sdk.freshdesk.core.QueuedWidgetBridge;
import com.dorvalin.sdk.freshdesk.core.RemoteConfigManager;
import com.dorvalin.sdk.freshdesk.core.ScopeManager;
import com.dorvalin.sdk.freshdesk.core.WidgetEventStore;
import com.dorvalin.sdk.freshdesk.core.stateManagement.SdkStateMachine;
import com.dorvalin.sdk.freshdesk.di.InjectableActivityMembersInjector;
import com.dorvalin.sdk.freshdesk.storage.SdkStorage;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

/**
 * Fills every injectable field of SDKWebViewActivity, including the ones it inherits.
 */
public final class SDKWebViewActivityInjector implements MembersInjector<SDKWebViewActivity> {
  public final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public final Provider<DispatchingAndroidInjector<Object>> dispatchingInjectorProvider;

  public final Provider<QueuedWidgetBridge> sessionProvider;

  /**
   * bridgeProvider yields the FreshdeskWebView stored as eventBridge, while eventBridgeProvider
   * yields the RemoteConfigManager.
   */
  public final Provider<FreshdeskWebView> bridgeProvider;

  public final Provider<SdkStorage> storageProvider;

  public final Provider<WidgetEventStore> dataProvider;

  public final Provider<SdkStateMachine> stateProvider;

  public final Provider<ScopeManager> managerProvider;

  public final Provider<RemoteConfigManager> eventBridgeProvider;

  /**
   * Parameter order must stay the same as in create() and in the calls inside injectMembers.
   */
  public SDKWebViewActivityInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<DispatchingAndroidInjector<Object>> dispatchingInjectorProvider,
      Provider<QueuedWidgetBridge> sessionProvider, Provider<FreshdeskWebView> bridgeProvider,
      Provider<SdkStorage> storageProvider, Provider<WidgetEventStore> dataProvider,
      Provider<SdkStateMachine> stateProvider, Provider<ScopeManager> managerProvider,
      Provider<RemoteConfigManager> eventBridgeProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.dispatchingInjectorProvider = dispatchingInjectorProvider;
    this.sessionProvider = sessionProvider;
    this.bridgeProvider = bridgeProvider;
    this.storageProvider = storageProvider;
    this.dataProvider = dataProvider;
    this.stateProvider = stateProvider;
    this.managerProvider = managerProvider;
    this.eventBridgeProvider = eventBridgeProvider;
  }

  public static MembersInjector<SDKWebViewActivity> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<DispatchingAndroidInjector<Object>> dispatchingInjectorProvider,
      Provider<QueuedWidgetBridge> sessionProvider, Provider<FreshdeskWebView> bridgeProvider,
      Provider<SdkStorage> storageProvider, Provider<WidgetEventStore> dataProvider,
      Provider<SdkStateMachine> stateProvider, Provider<ScopeManager> managerProvider,
      Provider<RemoteConfigManager> eventBridgeProvider) {
    return new SDKWebViewActivityInjector(viewModelFactoryProvider, dispatchingInjectorProvider,  sessionProvider,  bridgeProvider,  storageProvider,  dataProvider,  stateProvider,  managerProvider,  eventBridgeProvider);
  }

  @Override
  public void injectMembers(SDKWebViewActivity instance) {
    // Inherited fields are set first through the injectors of their declaring classes, then this
    // class's own fields follow.
    ViewModelFactoryInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    InjectableActivityMembersInjector.injectAndroidInjector(instance, dispatchingInjectorProvider.get());
    // Each provider's get() runs once per injection, so the activity receives whatever instance
    // that binding hands out.
    injectSession(instance, sessionProvider.get());
    injectEventBridge(instance, bridgeProvider.get());
    injectPreferences(instance, storageProvider.get());
    injectRepository(instance, dataProvider.get());
    injectStateManager(instance, stateProvider.get());
    injectNavigation(instance, managerProvider.get());
    injectRemoteConfigManager(instance, eventBridgeProvider.get());
  }

  /**
   * These setters are public and static so that each field can also be set on its own, outside
   * injectMembers.
   */
  public static void injectSession(SDKWebViewActivity instance, QueuedWidgetBridge session) {
    instance.widgetJS = session;
  }

  public static void injectEventBridge(SDKWebViewActivity instance, FreshdeskWebView eventBridge) {
    instance.webView = eventBridge;
  }

  public static void injectPreferences(SDKWebViewActivity instance, SdkStorage preferences) {
    instance.preferences = preferences;
  }

  public static void injectRepository(SDKWebViewActivity instance, WidgetEventStore repository) {
    instance.widgetEventPublisher = repository;
  }

  public static void injectStateManager(SDKWebViewActivity instance,
      SdkStateMachine stateManager) {
    instance.sdkStateMachine = stateManager;
  }

  public static void injectNavigation(SDKWebViewActivity instance, ScopeManager navigation) {
    instance.sdkScope = navigation;
  }

  public static void injectRemoteConfigManager(SDKWebViewActivity instance,
      RemoteConfigManager remoteConfigManager) {
    instance.remoteConfigManager = remoteConfigManager;
  }
}
