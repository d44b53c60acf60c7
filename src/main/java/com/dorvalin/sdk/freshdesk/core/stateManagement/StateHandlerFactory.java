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
public final class StateHandlerFactory implements Factory<SdkStateMachine> {
  public final Provider<RemoteConfigManager> sdkCoreProvider;

  public final Provider<WidgetEventStore> bridgeHolderProvider;

  public final Provider<ScopeManager> widgetHostProvider;

  public StateHandlerFactory(Provider<RemoteConfigManager> sdkCoreProvider,
      Provider<WidgetEventStore> bridgeHolderProvider, Provider<ScopeManager> widgetHostProvider) {
    this.sdkCoreProvider = sdkCoreProvider;
    this.bridgeHolderProvider = bridgeHolderProvider;
    this.widgetHostProvider = widgetHostProvider;
  }

  @Override
  public SdkStateMachine get() {
    // Providers are resolved left to right, so the event store is requested before the scope
    // manager.
    return newInstance(sdkCoreProvider.get(), bridgeHolderProvider.get(), widgetHostProvider.get());
  }

  public static StateHandlerFactory create(Provider<RemoteConfigManager> sdkCoreProvider,
      Provider<WidgetEventStore> bridgeHolderProvider, Provider<ScopeManager> widgetHostProvider) {
    return new StateHandlerFactory(sdkCoreProvider, bridgeHolderProvider, widgetHostProvider);
  }

  public static SdkStateMachine newInstance(RemoteConfigManager sdkCore,
      WidgetEventStore bridgeHolder, ScopeManager widgetHost) {
    return new SdkStateMachine(sdkCore, bridgeHolder, widgetHost);
  }
}
