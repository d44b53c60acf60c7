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
public final class NotificationHelperFactory implements Factory<NotificationHelper> {
  public final Provider<Context> contextProvider;

  public final Provider<SdkStorage> preferencesProvider;

  public final Provider<ScopeLauncher> sdkScopeProvider;

  public final Provider<BackendRepository> repositoryProvider;

  public NotificationHelperFactory(Provider<Context> contextProvider,
      Provider<SdkStorage> preferencesProvider, Provider<ScopeLauncher> sdkScopeProvider,
      Provider<BackendRepository> repositoryProvider) {
    this.contextProvider = contextProvider;
    this.preferencesProvider = preferencesProvider;
    this.sdkScopeProvider = sdkScopeProvider;
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public NotificationHelper get() {
    // Argument order must match the NotificationHelper constructor: context, preferences, sdkScope,
    // repository.
    return createInstance(contextProvider.get(), preferencesProvider.get(), sdkScopeProvider.get(), repositoryProvider.get());
  }

  public static NotificationHelperFactory create(Provider<Context> contextProvider,
      Provider<SdkStorage> preferencesProvider, Provider<ScopeLauncher> sdkScopeProvider,
      Provider<BackendRepository> repositoryProvider) {
    return new NotificationHelperFactory(contextProvider, preferencesProvider, sdkScopeProvider, repositoryProvider);
  }

  public static NotificationHelper createInstance(Context context, SdkStorage preferences,
      ScopeLauncher sdkScope, BackendRepository repository) {
    return new NotificationHelper(context, preferences, sdkScope, repository);
  }
}
