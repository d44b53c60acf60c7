/*
 * Dagger factory for ImageViewModel, which needs only the WidgetToNativeBridge.
 */
package com.dorvalin.sdk.freshdesk.core;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds an ImageViewModel from a WidgetToNativeBridge, new on every get().
 */
public final class ImageViewModelFactory implements Factory<ImageViewModel> {
  public final Provider<WidgetToNativeBridge> bridgeProvider;

  public ImageViewModelFactory(Provider<WidgetToNativeBridge> bridgeProvider) {
    this.bridgeProvider = bridgeProvider;
  }

  @Override
  public ImageViewModel get() {
    // The bridge provider is asked on every get; unless it is scoped, each view model gets its own
    // bridge.
    return newInstance(bridgeProvider.get());
  }

  public static ImageViewModelFactory create(Provider<WidgetToNativeBridge> bridgeProvider) {
    // Keeps the provider without calling it.
    return new ImageViewModelFactory(bridgeProvider);
  }

  public static ImageViewModel newInstance(WidgetToNativeBridge bridge) {
    return new ImageViewModel(bridge);
  }
}
