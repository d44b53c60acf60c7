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
public final class FreshdeskWebViewFactory implements Factory<FreshdeskWebView> {
  public final Provider<Context> contextProvider;

  public final Provider<SDKConfig> configProvider;

  public final Provider<WidgetToNativeBridge> widgetToNativeBridgeProvider;

  public final Provider<AssetReader> scriptLoaderProvider;

  public FreshdeskWebViewFactory(Provider<Context> contextProvider, Provider<SDKConfig> configProvider,
      Provider<WidgetToNativeBridge> widgetToNativeBridgeProvider, Provider<AssetReader> scriptLoaderProvider) {
    this.contextProvider = contextProvider;
    this.configProvider = configProvider;
    this.widgetToNativeBridgeProvider = widgetToNativeBridgeProvider;
    this.scriptLoaderProvider = scriptLoaderProvider;
  }

  @Override
  public FreshdeskWebView get() {
    // Argument order must match the FreshdeskWebView constructor: context, config, bridge, script loader.
    return createInstance(contextProvider.get(), configProvider.get(), widgetToNativeBridgeProvider.get(), scriptLoaderProvider.get());
  }

  public static FreshdeskWebViewFactory create(Provider<Context> contextProvider,
      Provider<SDKConfig> configProvider, Provider<WidgetToNativeBridge> widgetToNativeBridgeProvider,
      Provider<AssetReader> scriptLoaderProvider) {
    return new FreshdeskWebViewFactory(contextProvider, configProvider, widgetToNativeBridgeProvider, scriptLoaderProvider);
  }

  public static FreshdeskWebView createInstance(Context context, SDKConfig config,
      WidgetToNativeBridge bridge, AssetReader scriptLoader) {
    return new FreshdeskWebView(context, config, bridge, scriptLoader);
  }
}
