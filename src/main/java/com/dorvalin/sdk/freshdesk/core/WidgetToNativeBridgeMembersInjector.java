/*
 * Fills in the three field-injected dependencies of WidgetToNativeBridge: the SDK context, the
 * notification helper and Gson. injectMembers pulls one value from each provider and hands it to a
 * static setter. WidgetToNativeBridgeFactory also calls those setters directly after constructor
 * injection.
 */
package com.dorvalin.sdk.freshdesk.core;

import android.content.Context;

import com.dorvalin.sdk.freshdesk.notification.NotificationHelper;
import com.google.gson.Gson;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WidgetToNativeBridgeMembersInjector implements MembersInjector<WidgetToNativeBridge> {
  public final Provider<Context> contextProvider;

  public final Provider<NotificationHelper> notificationManagerProvider;

  public final Provider<Gson> gsonProvider;

  public WidgetToNativeBridgeMembersInjector(Provider<Context> contextProvider,
      Provider<NotificationHelper> notificationManagerProvider, Provider<Gson> gsonProvider) {
    this.contextProvider = contextProvider;
    this.notificationManagerProvider = notificationManagerProvider;
    this.gsonProvider = gsonProvider;
  }

  public static MembersInjector<WidgetToNativeBridge> create(
      Provider<Context> contextProvider, Provider<NotificationHelper> notificationManagerProvider,
      Provider<Gson> gsonProvider) {
    return new WidgetToNativeBridgeMembersInjector(contextProvider, notificationManagerProvider, gsonProvider);
  }

  @Override
  public void injectMembers(WidgetToNativeBridge instance) {
    // Fields are set in the order context, notification helper, Gson, with one provider lookup
    // each per call.
    injectSdkContext(instance, contextProvider.get());
    injectNotificationManager(instance, notificationManagerProvider.get());
    injectGson(instance, gsonProvider.get());
  }

  /**
   * Assigns the field directly, which requires WidgetToNativeBridge.sdkContext to be non-private
   * and visible from this package.
   */
  public static void injectSdkContext(WidgetToNativeBridge instance, Context sdkContext) {
    instance.sdkContext = sdkContext;
  }

  public static void injectNotificationManager(WidgetToNativeBridge instance,
      NotificationHelper notificationManager) {
    instance.notificationManager = notificationManager;
  }

  public static void injectGson(WidgetToNativeBridge instance, Gson gson) {
    instance.gson = gson;
  }
}
