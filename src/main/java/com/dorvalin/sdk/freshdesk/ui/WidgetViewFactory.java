package com.dorvalin.sdk.freshdesk.ui;

import android.content.Context;

import com.dorvalin.sdk.freshdesk.core.WidgetToNativeBridge;
import com.dorvalin.sdk.freshdesk.data.SDKConfig;
import com.dorvalin.sdk.freshdesk.utils.AssetReader;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds a new FreshdeskWebView on every get(), so no view is reused here.
 */
public final class WidgetViewFactory implements Factory<FreshdeskWebView> {
  public final Provider<Context> contextProvider;

  public final Provider<SDKConfig> configProvider;

  public final Provider<WidgetToNativeBridge> bridgeProvider;

  /**
   * utilsProvider supplies the AssetReader that the view receives.
   */
  public final Provider<AssetReader> utilsProvider;

  public WidgetViewFactory(Provider<Context> contextProvider, Provider<SDKConfig> configProvider,
      Provider<WidgetToNativeBridge> bridgeProvider, Provider<AssetReader> utilsProvider) {
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
    this.bridgeProvider = bridgeProvider;
    this.utilsProvider = utilsProvider;
  }

  @Override
  public FreshdeskWebView get() {
    // Argument order must match the FreshdeskWebView constructor: context, config, bridge, utils.
    return createInstance(contextProvider.get(), configProvider.get(), bridgeProvider.get(), utilsProvider.get());
  }

  public static WidgetViewFactory create(Provider<Context> contextProvider,
      Provider<SDKConfig> configProvider, Provider<WidgetToNativeBridge> bridgeProvider,
      Provider<AssetReader> utilsProvider) {
    return new WidgetViewFactory(contextProvider, configProvider, bridgeProvider, utilsProvider);
  }

  public static FreshdeskWebView createInstance(Context context, SDKConfig config,
      WidgetToNativeBridge bridge, AssetReader utils) {
    return new FreshdeskWebView(context, config, bridge, utils);
  }
}
