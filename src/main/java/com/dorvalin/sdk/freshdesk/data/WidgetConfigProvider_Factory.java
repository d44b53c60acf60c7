/*
 * Supplies WidgetConfigProvider instances to Dagger by passing an Android context, an SDKConfig
 * and a RemoteConfig supplier to its constructor. The remote config comes in as a Kotlin Function0
 * rather than as a value. That lets the config provider decide when to obtain it.
 */
package com.dorvalin.sdk.freshdesk.data;

import android.content.Context;

import com.dorvalin.sdk.freshdesk.backend.model.RemoteConfig;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlin.jvm.functions.Function0;

/**
 * A {@link Factory} for the {@link WidgetConfigProvider} object.
 */
public final class WidgetConfigProvider_Factory implements Factory<WidgetConfigProvider> {
  private final Provider<Context> contextProvider;

  private final Provider<SDKConfig> sdkConfigProvider;

  /**
   * The provider yields the function itself, not a RemoteConfig, and nothing in this factory
   * invokes that function.
   */
  private final Provider<Function0<RemoteConfig>> remoteConfigProvider;

  public WidgetConfigProvider_Factory(
          Provider<Context> contextProvider,
          Provider<SDKConfig> sdkConfigProvider,
          Provider<Function0<RemoteConfig>> remoteConfigProvider) {
    this.contextProvider = contextProvider;
    this.sdkConfigProvider = sdkConfigProvider;
    this.remoteConfigProvider = remoteConfigProvider;
  }

  @Override
  public WidgetConfigProvider get() {
    // Each call reads all three providers and builds a new WidgetConfigProvider.
    return newInstance(this.contextProvider.get(),this.sdkConfigProvider.get(), this.remoteConfigProvider.get());
  }

  public static WidgetConfigProvider_Factory create(
      Provider<Context> context,
      Provider<SDKConfig> config,
      Provider<Function0<RemoteConfig>> remoteConfigProvider) {
    return new WidgetConfigProvider_Factory(context, config, remoteConfigProvider);
  }

  public static WidgetConfigProvider newInstance(Context context,
                                                 SDKConfig sdkConfig,
                                                 Function0<RemoteConfig> remoteConfigProvider
  ) {
    return new WidgetConfigProvider(context, sdkConfig, remoteConfigProvider);
  }
}
