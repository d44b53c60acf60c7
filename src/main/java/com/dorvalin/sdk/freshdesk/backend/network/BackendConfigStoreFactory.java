/*
 * Dagger factory that builds a BackendConfigStore around whatever BackendConfig the provider
 * yields at call time.
 */
package com.dorvalin.sdk.freshdesk.backend.network;

import com.dorvalin.sdk.freshdesk.backend.model.BackendConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Wraps the BackendConfig in a new BackendConfigStore on every get(). Whether the store is shared
 * depends on scoping elsewhere.
 */
public final class BackendConfigStoreFactory implements Factory<BackendConfigStore> {
  public final Provider<BackendConfig> configProvider;

  public BackendConfigStoreFactory(Provider<BackendConfig> configProvider) {
    this.configProvider = configProvider;
  }

  @Override
  public BackendConfigStore get() {
    // The config provider is asked again on each call, so a store built later holds whatever
    // config that provider returns then.
    return newInstance(configProvider.get());
  }

  /**
   * create only keeps the provider; nothing is read until get().
   */
  public static BackendConfigStoreFactory create(Provider<BackendConfig> configProvider) {
    return new BackendConfigStoreFactory(configProvider);
  }

  /**
   * No null check, so a null config reaches the store constructor.
   */
  public static BackendConfigStore newInstance(BackendConfig config) {
    return new BackendConfigStore(config);
  }
}
