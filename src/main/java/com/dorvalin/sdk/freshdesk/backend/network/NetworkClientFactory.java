package com.dorvalin.sdk.freshdesk.backend.network;

import com.dorvalin.sdk.freshdesk.backend.model.BackendConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Wraps the BackendConfig in a new BackendConfigStore on every get(). Whether the store is shared
 * depends on scoping elsewhere.
 */
public final class NetworkClientFactory implements Factory<BackendConfigStore> {
  public final Provider<BackendConfig> configProvider;

  public NetworkClientFactory(Provider<BackendConfig> configProvider) {
    this.configProvider = configProvider;
  }

  @Override
  public BackendConfigStore get() {
    return newInstance(configProvider.get());
  }

  public static NetworkClientFactory create(Provider<BackendConfig> configProvider) {
    return new NetworkClientFactory(configProvider);
  }

  /**
   * No null check, so a null config reaches the store constructor.
   */
  public static BackendConfigStore newInstance(BackendConfig config) {
    return new BackendConfigStore(config);
  }
}
