package com.dorvalin.sdk.freshdesk.notification;

import android.content.Context;

import com.dorvalin.sdk.freshdesk.backend.repository.BackendRepository;
import com.dorvalin.sdk.freshdesk.core.ScopeLauncher;
import com.dorvalin.sdk.freshdesk.storage.SdkStorage;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Factory that builds a new NotificationHelper from four providers on every get().
 */
public final class NotificationManagerFactory implements Factory<NotificationHelper> {
  public final Provider<Context> contextProvider;

  public final Provider<SdkStorage> storageProvider;

  /**
   * userProvider yields the ScopeLauncher, which is passed as the third constructor argument.
   */
  public final Provider<ScopeLauncher> userProvider;

  public final Provider<BackendRepository> repositoryProvider;

  public NotificationManagerFactory(Provider<Context> contextProvider,
      Provider<SdkStorage> storageProvider, Provider<ScopeLauncher> userProvider,
      Provider<BackendRepository> repositoryProvider) {
    this.contextProvider = contextProvider;
    this.storageProvider = storageProvider;
    this.userProvider = userProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public NotificationHelper get() {
    // Argument order must match the NotificationHelper constructor: context, storage, launcher,
    // repository.
    return createInstance(contextProvider.get(), storageProvider.get(), userProvider.get(), repositoryProvider.get());
  }

  public static NotificationManagerFactory create(Provider<Context> contextProvider,
      Provider<SdkStorage> storageProvider, Provider<ScopeLauncher> userProvider,
      Provider<BackendRepository> repositoryProvider) {
    return new NotificationManagerFactory(contextProvider, storageProvider, userProvider, repositoryProvider);
  }

  public static NotificationHelper createInstance(Context context, SdkStorage sdkStorage,
      ScopeLauncher scopeLauncher, BackendRepository backendRepository) {
    return new NotificationHelper(context, sdkStorage, scopeLauncher, backendRepository);
  }
}
