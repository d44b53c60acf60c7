/*
 * Builds WidgetToNativeBridge objects for Dagger in two phases. The scope manager and config
 * provider go through the constructor. The context, notification helper and Gson instance are then
 * written into fields by the static helpers of WidgetToNativeBridgeMembersInjector. create and
 * newInstance are static entry points, and get() runs the full sequence for each request.
 */
package com.dorvalin.sdk.freshdesk.core;

import android.content.Context;

import com.dorvalin.sdk.freshdesk.data.WidgetConfigProvider;
import com.dorvalin.sdk.freshdesk.notification.NotificationHelper;
import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WidgetToNativeBridgeFactory implements Factory<WidgetToNativeBridge> {
  public final Provider<ScopeManager> scopesProvider;

  public final Provider<WidgetConfigProvider> configProvider;

  public final Provider<Context> contextProvider;

  public final Provider<NotificationHelper> notificationManagerProvider;

  public final Provider<Gson> gsonProvider;

  public WidgetToNativeBridgeFactory(Provider<ScopeManager> scopesProvider,
      Provider<WidgetConfigProvider> configProvider, Provider<Context> contextProvider,
      Provider<NotificationHelper> notificationManagerProvider, Provider<Gson> gsonProvider) {
    this.scopesProvider = scopesProvider;
    this.configProvider = configProvider;
    this.contextProvider = contextProvider;
    this.notificationManagerProvider = notificationManagerProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public WidgetToNativeBridge get() {
    // The constructor runs before the field injections below, so the bridge's constructor cannot
    // rely on sdkContext, notificationManager or gson being set yet.
    WidgetToNativeBridge instance = newInstance(scopesProvider.get(), configProvider.get());
    // These three calls reuse the members injector's static setters, so a new injected field must
    // be added here as well as in that class.
    WidgetToNativeBridgeMembersInjector.injectSdkContext(instance, contextProvider.get());
    WidgetToNativeBridgeMembersInjector.injectNotificationManager(instance, notificationManagerProvider.get());
    WidgetToNativeBridgeMembersInjector.injectGson(instance, gsonProvider.get());
    return instance;
  }

  public static WidgetToNativeBridgeFactory create(
      Provider<ScopeManager> scopesProvider, Provider<WidgetConfigProvider> configProvider,
      Provider<Context> contextProvider, Provider<NotificationHelper> notificationManagerProvider,
      Provider<Gson> gsonProvider) {
    return new WidgetToNativeBridgeFactory(scopesProvider, configProvider, contextProvider, notificationManagerProvider, gsonProvider);
  }

  public static WidgetToNativeBridge newInstance(ScopeManager scopes,
      WidgetConfigProvider configProvider) {
    return new WidgetToNativeBridge(scopes, configProvider);
  }
}
