package com.dorvalin.sdk.freshdesk.core.stateManagement;

import com.dorvalin.sdk.freshdesk.core.ScopeManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a PendingTaskRunner, which needs a state machine, so each get also asks the state machine
 * provider.
 */
public final class StateStoreFactory implements Factory<PendingTaskRunner> {
  public final Provider<ScopeManager> widgetHostProvider;

  public final Provider<SdkStateMachine> stateHandlerProvider;

  public StateStoreFactory(Provider<ScopeManager> widgetHostProvider,
      Provider<SdkStateMachine> stateHandlerProvider) {
    this.widgetHostProvider = widgetHostProvider;
    this.stateHandlerProvider = stateHandlerProvider;
  }

  @Override
  public PendingTaskRunner get() {
    return newInstance(widgetHostProvider.get(), stateHandlerProvider.get());
  }

  public static StateStoreFactory create(Provider<ScopeManager> widgetHostProvider,
      Provider<SdkStateMachine> stateHandlerProvider) {
    return new StateStoreFactory(widgetHostProvider, stateHandlerProvider);
  }

  /**
   * Static path for callers that already hold both dependencies.
   */
  public static PendingTaskRunner newInstance(ScopeManager widgetHost,
      SdkStateMachine stateHandler) {
    return new PendingTaskRunner(widgetHost, stateHandler);
  }
}
