package com.dorvalin.sdk.freshdesk.backend.di;

import android.content.Context;

import com.dorvalin.sdk.freshdesk.backend.network.BackendConfigStore;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

/**
 * Dagger factory for Retrofit. Both providers are read on every get(), so sharing an instance
 * depends on the component's scoping.
 */
public final class RetrofitFactory implements Factory<Retrofit> {
  public final Provider<Context> contextProvider;

  public final Provider<BackendConfigStore> networkClientProvider;

  public RetrofitFactory(Provider<Context> contextProvider,
      Provider<BackendConfigStore> networkClientProvider) {
    this.contextProvider = contextProvider;
    this.networkClientProvider = networkClientProvider;
  }

  @Override
  public Retrofit get() {
    return provideRetrofit(contextProvider.get(), networkClientProvider.get());
  }

  public static RetrofitFactory create(Provider<Context> contextProvider,
      Provider<BackendConfigStore> networkClientProvider) {
    return new RetrofitFactory(contextProvider, networkClientProvider);
  }

  /**
   * The parameter named networkClient is a BackendConfigStore. A null result from NetworkModule
   * throws here instead of reaching callers.
   */
  public static Retrofit provideRetrofit(Context context, BackendConfigStore networkClient) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.Companion.provideRetrofit(context, networkClient));
  }
}
