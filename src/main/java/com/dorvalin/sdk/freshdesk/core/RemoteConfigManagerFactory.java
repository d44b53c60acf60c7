/*
 * Dagger factory that passes a ScopeManager and a BackendRepository to RemoteConfigManager.
 */
package com.dorvalin.sdk.freshdesk.core;

import com.dorvalin.sdk.freshdesk.backend.repository.BackendRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Dagger factory for RemoteConfigManager. Every get() builds a new manager.
 */
public final class RemoteConfigManagerFactory implements Factory<RemoteConfigManager> {
  /**
   * Asked on every get, so each manager may get its own ScopeManager unless the provider is
   * scoped.
   */
  public final Provider<ScopeManager> scopeManagerProvider;

  /**
   * Gives the repository that the manager fetches the config through.
   */
  public final Provider<BackendRepository> repositoryProvider;

  public RemoteConfigManagerFactory(Provider<ScopeManager> scopeManagerProvider,
      Provider<BackendRepository> repositoryProvider) {
    this.scopeManagerProvider = scopeManagerProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public RemoteConfigManager get() {
    // Builds a new manager on each call, so two managers keep separate status flows and separate
    // stored configs.
    return newInstance(scopeManagerProvider.get(), repositoryProvider.get());
  }

  public static RemoteConfigManagerFactory create(Provider<ScopeManager> scopeManagerProvider,
      Provider<BackendRepository> repositoryProvider) {
    // Only wraps the two providers.
    return new RemoteConfigManagerFactory(scopeManagerProvider, repositoryProvider);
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
