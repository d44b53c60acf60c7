package com.dorvalin.sdk.freshdesk.core;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds an ImageViewModel from a WidgetToNativeBridge, new on every get(). The class name names
 * the input, not the output.
 */
public final class NativeBridgeFactory implements Factory<ImageViewModel> {
  public final Provider<WidgetToNativeBridge> bridgeProvider;

  public NativeBridgeFactory(Provider<WidgetToNativeBridge> bridgeProvider) {
    this.bridgeProvider = bridgeProvider;
  }

  @Override
  public ImageViewModel get() {
    return newInstance(bridgeProvider.get());
  }

  public static NativeBridgeFactory create(Provider<WidgetToNativeBridge> bridgeProvider) {
    return new NativeBridgeFactory(bridgeProvider);
  }

  public static ImageViewModel newInstance(WidgetToNativeBridge bridge) {
    return new ImageViewModel(bridge);
  }
}
