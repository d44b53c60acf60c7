package com.dorvalin.sdk.freshdesk.core.stateManagement;

import com.dorvalin.sdk.freshdesk.core.ScopeManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a PendingTaskRunner, which needs a state machine, so each get also asks the state machine
 * provider.
 */
public final class PendingTaskRunnerFactory implements Factory<PendingTaskRunner> {
  public final Provider<ScopeManager> sdkScopeProvider;

  public final Provider<SdkStateMachine> sdkStateMachineProvider;

  public PendingTaskRunnerFactory(Provider<ScopeManager> sdkScopeProvider,
      Provider<SdkStateMachine> sdkStateMachineProvider) {
    this.sdkScopeProvider = sdkScopeProvider;
    this.sdkStateMachineProvider = sdkStateMachineProvider;
  }

  @Override
  public PendingTaskRunner get() {
    return newInstance(sdkScopeProvider.get(), sdkStateMachineProvider.get());
  }

  public static PendingTaskRunnerFactory create(Provider<ScopeManager> sdkScopeProvider,
      Provider<SdkStateMachine> sdkStateMachineProvider) {
    return new PendingTaskRunnerFactory(sdkScopeProvider, sdkStateMachineProvider);
  }

  /**
   * Static path for callers that already hold both dependencies.
   */
  public static PendingTaskRunner newInstance(ScopeManager sdkScope,
      SdkStateMachine sdkStateMachine) {
    return new PendingTaskRunner(sdkScope, sdkStateMachine);
  }
}
