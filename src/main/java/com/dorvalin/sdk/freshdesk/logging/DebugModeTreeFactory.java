/*
 * Builds DebugModeTree objects for Dagger. Each get() call asks the held provider for an SDKConfig
 * and passes it to createInstance, so every call produces a new tree built from whatever config
 * the provider returns at that moment.
 */
package com.dorvalin.sdk.freshdesk.logging;

import com.dorvalin.sdk.freshdesk.data.SDKConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DebugModeTreeFactory implements Factory<DebugModeTree> {
  public final Provider<SDKConfig> configProvider;

  public DebugModeTreeFactory(Provider<SDKConfig> configProvider) {
    this.configProvider = configProvider;
  }

  @Override
  public DebugModeTree get() {
    return createInstance(configProvider.get());
  }

  public static DebugModeTreeFactory create(Provider<SDKConfig> configProvider) {
    return new DebugModeTreeFactory(configProvider);
  }

  /**
   * Static path that builds a tree straight from a config, with no provider involved.
   */
  public static DebugModeTree createInstance(SDKConfig config) {
    return new DebugModeTree(config);
  }
}
