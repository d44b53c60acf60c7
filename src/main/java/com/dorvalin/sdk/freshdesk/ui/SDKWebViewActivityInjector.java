/*
 * Fills the fields of an SDKWebViewActivity from nine providers. injectMembers calls get() once on
 * each provider and stores each result. The inherited fields are set first, through the static
 * helpers of the superclass injectors. The activity's own seven fields are then set through this
 * class's static setters, each of which writes one field. No value is checked for null, so a
 * provider that returns null leaves that field null.
 */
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

public final class SDKWebViewActivityInjector implements MembersInjector<SDKWebViewActivity> {
  public final Provider<ViewModelProvider.Factory> viewModelFactoryProvider;

  public final Provider<DispatchingAndroidInjector<Object>> dispatchingInjectorProvider;

  public final Provider<QueuedWidgetBridge> widgetJSProvider;

  public final Provider<FreshdeskWebView> webViewProvider;

  /**
   * Supplies the SdkStorage object that ends up in the activity's field named preferences.
   */
  public final Provider<SdkStorage> preferencesProvider;

  /**
   * Supplies a WidgetEventStore, stored in the field widgetEventPublisher.
   */
  public final Provider<WidgetEventStore> widgetEventPublisherProvider;

  public final Provider<SdkStateMachine> sdkStateMachineProvider;

  public final Provider<ScopeManager> sdkScopeProvider;

  public final Provider<RemoteConfigManager> remoteConfigManagerProvider;

  /**
   * Only keeps the providers; none of them is called until injectMembers runs, so dependencies are
   * resolved at injection time.
   */
  public SDKWebViewActivityInjector(Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<DispatchingAndroidInjector<Object>> dispatchingInjectorProvider,
      Provider<QueuedWidgetBridge> widgetJSProvider, Provider<FreshdeskWebView> webViewProvider,
      Provider<SdkStorage> preferencesProvider, Provider<WidgetEventStore> widgetEventPublisherProvider,
      Provider<SdkStateMachine> sdkStateMachineProvider, Provider<ScopeManager> sdkScopeProvider,
      Provider<RemoteConfigManager> remoteConfigManagerProvider) {
    this.viewModelFactoryProvider = viewModelFactoryProvider;
    this.dispatchingInjectorProvider = dispatchingInjectorProvider;
    this.widgetJSProvider = widgetJSProvider;
    this.webViewProvider = webViewProvider;
    this.preferencesProvider = preferencesProvider;
    this.widgetEventPublisherProvider = widgetEventPublisherProvider;
    this.sdkStateMachineProvider = sdkStateMachineProvider;
    this.sdkScopeProvider = sdkScopeProvider;
    this.remoteConfigManagerProvider = remoteConfigManagerProvider;
  }

  /**
   * Static entry point that returns the injector typed as MembersInjector. All nine arguments are
   * passed positionally, so their order must match the constructor's.
   */
  public static MembersInjector<SDKWebViewActivity> create(
      Provider<ViewModelProvider.Factory> viewModelFactoryProvider,
      Provider<DispatchingAndroidInjector<Object>> dispatchingInjectorProvider,
      Provider<QueuedWidgetBridge> widgetJSProvider, Provider<FreshdeskWebView> webViewProvider,
      Provider<SdkStorage> preferencesProvider, Provider<WidgetEventStore> widgetEventPublisherProvider,
      Provider<SdkStateMachine> sdkStateMachineProvider, Provider<ScopeManager> sdkScopeProvider,
      Provider<RemoteConfigManager> remoteConfigManagerProvider) {
    return new SDKWebViewActivityInjector(viewModelFactoryProvider, dispatchingInjectorProvider,  widgetJSProvider,  webViewProvider,  preferencesProvider,  widgetEventPublisherProvider,  sdkStateMachineProvider,  sdkScopeProvider,  remoteConfigManagerProvider);
  }

  @Override
  public void injectMembers(SDKWebViewActivity instance) {
    // Inherited fields go first, through the superclass injectors' helpers, so they are set
    // exactly as for any other BaseActivity.
    BaseActivityMembersInjector.injectViewModelFactory(instance, viewModelFactoryProvider.get());
    // Sets the dispatching Android injector with InjectableActivityMembersInjector's static
    // helper, which accepts this activity through its declared parameter type.
    InjectableActivityMembersInjector.injectAndroidInjector(instance, dispatchingInjectorProvider.get());
    // From here on the fields belong to this activity. A fresh get() on each provider means the
    // provider's scoping, not this class, decides whether instances are shared.
    injectWidgetJS(instance, widgetJSProvider.get());
    injectWebView(instance, webViewProvider.get());
    injectPreferences(instance, preferencesProvider.get());
    injectWidgetEventPublisher(instance, widgetEventPublisherProvider.get());
    injectSdkStateMachine(instance, sdkStateMachineProvider.get());
    injectSdkScope(instance, sdkScopeProvider.get());
    injectRemoteConfigManager(instance, remoteConfigManagerProvider.get());
  }

  public static void injectWidgetJS(SDKWebViewActivity instance, QueuedWidgetBridge widgetJS) {
    instance.widgetJS = widgetJS;
  }

  public static void injectWebView(SDKWebViewActivity instance, FreshdeskWebView webView) {
    instance.webView = webView;
  }

  /**
   * The storage object is written to the field named preferences even though its type is
   * SdkStorage.
   */
  public static void injectPreferences(SDKWebViewActivity instance, SdkStorage preferences) {
    instance.preferences = preferences;
  }

  public static void injectWidgetEventPublisher(SDKWebViewActivity instance, WidgetEventStore widgetEventPublisher) {
    instance.widgetEventPublisher = widgetEventPublisher;
  }

  public static void injectSdkStateMachine(SDKWebViewActivity instance,
      SdkStateMachine sdkStateMachine) {
    instance.sdkStateMachine = sdkStateMachine;
  }

  public static void injectSdkScope(SDKWebViewActivity instance, ScopeManager sdkScope) {
    instance.sdkScope = sdkScope;
  }

  public static void injectRemoteConfigManager(SDKWebViewActivity instance,
      RemoteConfigManager remoteConfigManager) {
    instance.remoteConfigManager = remoteConfigManager;
  }
}
