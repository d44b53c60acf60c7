/*
 * Dagger factory for FreshdeskRepositoryImpl: get resolves the config store, web-chat API and
 * Context providers, in that order, and passes the values to the constructor through newInstance.
 * create wraps the three providers in a factory, while newInstance builds the repository directly
 * from values already at hand.
 */
package com.dorvalin.sdk.freshdesk.backend.repository;

import android.content.Context;

import com.dorvalin.sdk.freshdesk.backend.api.WebChatApi;
import com.dorvalin.sdk.freshdesk.backend.network.BackendConfigStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class RepositoryFactory implements Factory<FreshdeskRepositoryImpl> {
  public final Provider<BackendConfigStore> backendConfigStoreProvider;

  public final Provider<WebChatApi> apiProvider;

  public final Provider<Context> contextProvider;

  public RepositoryFactory(Provider<BackendConfigStore> backendConfigStoreProvider,
      Provider<WebChatApi> apiProvider, Provider<Context> contextProvider) {
    this.backendConfigStoreProvider = backendConfigStoreProvider;
    this.apiProvider = apiProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public FreshdeskRepositoryImpl get() {
    // Each get builds a new repository, since newInstance always calls the constructor.
    return newInstance(backendConfigStoreProvider.get(), apiProvider.get(), contextProvider.get());
  }

  public static RepositoryFactory create(Provider<BackendConfigStore> backendConfigStoreProvider,
      Provider<WebChatApi> apiProvider, Provider<Context> contextProvider) {
    return new RepositoryFactory(backendConfigStoreProvider, apiProvider, contextProvider);
  }

  /**
   * The argument order must match the FreshdeskRepositoryImpl constructor.
   */
  public static FreshdeskRepositoryImpl newInstance(BackendConfigStore backendConfigStore, WebChatApi api,
      Context context) {
    return new FreshdeskRepositoryImpl(backendConfigStore, api, context);
  }
}
