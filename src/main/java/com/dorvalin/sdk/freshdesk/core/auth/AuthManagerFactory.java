package com.dorvalin.sdk.freshdesk.core.auth;

import com.dorvalin.sdk.freshdesk.core.RemoteConfigManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies a UserAuthGuard built from the remote config manager; every get returns a new guard.
 */
public final class AuthManagerFactory implements Factory<UserAuthGuard> {
  public final Provider<RemoteConfigManager> sdkCoreProvider;

  public AuthManagerFactory(Provider<RemoteConfigManager> sdkCoreProvider) {
    this.sdkCoreProvider = sdkCoreProvider;
  }

  @Override
  public UserAuthGuard get() {
    return newInstance(sdkCoreProvider.get());
  }

  public static AuthManagerFactory create(Provider<RemoteConfigManager> sdkCoreProvider) {
    return new AuthManagerFactory(sdkCoreProvider);
  }

  /**
   * Usable without a provider when the caller already holds the manager.
   */
  public static UserAuthGuard newInstance(RemoteConfigManager sdkCore) {
    return new UserAuthGuard(sdkCore);
  }
}
