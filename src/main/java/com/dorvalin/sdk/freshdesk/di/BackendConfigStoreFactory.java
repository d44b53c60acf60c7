/*
 * Provides the BackendConfigStore by reading the SDK config and passing it to DataModule. Each
 * get() calls the module again, so DaggerSdkComponent wraps this in DoubleCheck and the store is
 * built once per component.
 */
package com.dorvalin.sdk.freshdesk.di;

import com.dorvalin.sdk.freshdesk.backend.network.BackendConfigStore;
import com.dorvalin.sdk.freshdesk.data.SDKConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BackendConfigStoreFactory implements Factory<BackendConfigStore> {
  public final Provider<SDKConfig> configProvider;

  public BackendConfigStoreFactory(Provider<SDKConfig> configProvider) {
    this.configProvider = configProvider;
  }

  @Override
  public BackendConfigStore get() {
    return provideBackendConfigStore(configProvider.get());
  }

  public static BackendConfigStoreFactory create(Provider<SDKConfig> configProvider) {
    return new BackendConfigStoreFactory(configProvider);
  }

  public static BackendConfigStore provideBackendConfigStore(SDKConfig config) {
    // Throws NullPointerException if the module method returns null, so a missing store fails here
    // and not later at a caller.
    return Preconditions.checkNotNullFromProvides(DataModule.Companion.provideBackendConfigStore(config));
  }
}
