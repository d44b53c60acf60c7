/*
 * Builds WidgetEventStore objects for Dagger by pulling a WidgetToNativeBridge from the held
 * provider and passing it to the constructor.
 */
package com.dorvalin.sdk.freshdesk.core;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WidgetEventStoreFactory implements Factory<WidgetEventStore> {
  public final Provider<WidgetToNativeBridge> widgetBridgeProvider;

  public WidgetEventStoreFactory(Provider<WidgetToNativeBridge> widgetBridgeProvider) {
    this.widgetBridgeProvider = widgetBridgeProvider;
  }

  @Override
  public WidgetEventStore get() {
    // Each call asks the provider again and returns a newly constructed store, so this factory
    // does no caching.
    return newInstance(widgetBridgeProvider.get());
  }

  public static WidgetEventStoreFactory create(Provider<WidgetToNativeBridge> widgetBridgeProvider) {
    return new WidgetEventStoreFactory(widgetBridgeProvider);
  }

  public static WidgetEventStore newInstance(WidgetToNativeBridge widgetBridge) {
    return new WidgetEventStore(widgetBridge);
  }
}
