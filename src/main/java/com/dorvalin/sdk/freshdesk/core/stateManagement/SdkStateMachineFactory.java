package com.dorvalin.sdk.freshdesk.core.stateManagement;

import com.dorvalin.sdk.freshdesk.core.RemoteConfigManager;
import com.dorvalin.sdk.freshdesk.core.ScopeManager;
import com.dorvalin.sdk.freshdesk.core.WidgetEventStore;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds an SdkStateMachine from the config manager, the event store and the scope manager; each
 * get creates a new machine.
 */
public final class SdkStateMachineFactory implements Factory<SdkStateMachine> {
  public final Provider<RemoteConfigManager> remoteConfigManagerProvider;

  public final Provider<WidgetEventStore> widgetEventPublisherProvider;

  public final Provider<ScopeManager> sdkScopeProvider;

  public SdkStateMachineFactory(Provider<RemoteConfigManager> remoteConfigManagerProvider,
      Provider<WidgetEventStore> widgetEventPublisherProvider, Provider<ScopeManager> sdkScopeProvider) {
    this.remoteConfigManagerProvider = remoteConfigManagerProvider;
    this.widgetEventPublisherProvider = widgetEventPublisherProvider;
    this.sdkScopeProvider = sdkScopeProvider;
  }

  @Override
  public SdkStateMachine get() {
    // Providers are resolved left to right, so the event store is requested before the scope
    // manager.
    return newInstance(remoteConfigManagerProvider.get(), widgetEventPublisherProvider.get(), sdkScopeProvider.get());
  }

  public static SdkStateMachineFactory create(Provider<RemoteConfigManager> remoteConfigManagerProvider,
      Provider<WidgetEventStore> widgetEventPublisherProvider, Provider<ScopeManager> sdkScopeProvider) {
    return new SdkStateMachineFactory(remoteConfigManagerProvider, widgetEventPublisherProvider, sdkScopeProvider);
  }

  public static SdkStateMachine newInstance(RemoteConfigManager remoteConfigManager,
      WidgetEventStore widgetEventPublisher, ScopeManager sdkScope) {
    return new SdkStateMachine(remoteConfigManager, widgetEventPublisher, sdkScope);
  }
}
