package com.dorvalin.sdk.freshdesk.core;

import com.dorvalin.sdk.freshdesk.backend.repository.BackendRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for RemoteConfigManager. The field named stateProvider supplies the ScopeManager,
 * and every get() builds a new manager.
 */
public final class ControllerFactory implements Factory<RemoteConfigManager> {
  public final Provider<ScopeManager> stateProvider;

  public final Provider<BackendRepository> repositoryProvider;

  public ControllerFactory(Provider<ScopeManager> stateProvider,
      Provider<BackendRepository> repositoryProvider) {
    this.stateProvider = stateProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public RemoteConfigManager get() {
    return newInstance(stateProvider.get(), repositoryProvider.get());
  }

  public static ControllerFactory create(Provider<ScopeManager> stateProvider,
      Provider<BackendRepository> repositoryProvider) {
    return new ControllerFactory(stateProvider, repositoryProvider);
  }

  /**
   * The argument order follows the RemoteConfigManager constructor: scope manager first,
   * repository second.
   */
  public static RemoteConfigManager newInstance(ScopeManager scopeManager,
      BackendRepository repository) {
    return new RemoteConfigManager(scopeManager, repository);
  }
}
