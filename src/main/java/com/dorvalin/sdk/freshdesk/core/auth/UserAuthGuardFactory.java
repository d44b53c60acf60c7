package com.dorvalin.sdk.freshdesk.core.auth;

import com.dorvalin.sdk.freshdesk.core.RemoteConfigManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies a UserAuthGuard built from the remote config manager; every get returns a new guard.
 */
public final class UserAuthGuardFactory implements Factory<UserAuthGuard> {
  public final Provider<RemoteConfigManager> remoteConfigManagerProvider;

  public UserAuthGuardFactory(Provider<RemoteConfigManager> remoteConfigManagerProvider) {
    this.remoteConfigManagerProvider = remoteConfigManagerProvider;
  }

  @Override
  public UserAuthGuard get() {
    return newInstance(remoteConfigManagerProvider.get());
  }

  public static UserAuthGuardFactory create(Provider<RemoteConfigManager> remoteConfigManagerProvider) {
    return new UserAuthGuardFactory(remoteConfigManagerProvider);
  }

  /**
   * Usable without a provider when the caller already holds the manager.
   */
  public static UserAuthGuard newInstance(RemoteConfigManager remoteConfigManager) {
    return new UserAuthGuard(remoteConfigManager);
  }
}
