/*
 * Dagger factory that builds the Retrofit client: get resolves the Context and BackendConfigStore
 * providers on every call and delegates construction to NetworkModule, with the result checked for
 * null.
 */
package com.dorvalin.sdk.freshdesk.backend.di;

import android.content.Context;

import com.dorvalin.sdk.freshdesk.backend.network.BackendConfigStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class RetrofitFactory implements Factory<Retrofit> {
  public final Provider<Context> contextProvider;

  public final Provider<BackendConfigStore> backendConfigStoreProvider;

  public RetrofitFactory(Provider<Context> contextProvider,
      Provider<BackendConfigStore> backendConfigStoreProvider) {
    this.contextProvider = contextProvider;
    this.backendConfigStoreProvider = backendConfigStoreProvider;
  }

  @Override
  public Retrofit get() {
    // Context is obtained before the config store, and both are fetched again on each get, so
    // reuse of either depends only on what the providers return.
    return provideRetrofit(contextProvider.get(), backendConfigStoreProvider.get());
  }

  public static RetrofitFactory create(Provider<Context> contextProvider,
      Provider<BackendConfigStore> backendConfigStoreProvider) {
    return new RetrofitFactory(contextProvider, backendConfigStoreProvider);
  }

  /**
   * A null result from NetworkModule throws here instead of reaching callers.
   */
  public static Retrofit provideRetrofit(Context context, BackendConfigStore backendConfigStore) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.Companion.provideRetrofit(context, backendConfigStore));
  }
}
