/*
 * Dagger factory for the web-chat API service: get pulls a Retrofit instance from its provider and
 * hands it to NetworkModule.createApi.
 */
package com.dorvalin.sdk.freshdesk.backend.di;

import com.dorvalin.sdk.freshdesk.backend.api.WebChatApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class ApiServiceFactory implements Factory<WebChatApi> {
  public final Provider<Retrofit> retrofitProvider;

  public ApiServiceFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public WebChatApi get() {
    return provideApiService(retrofitProvider.get());
  }

  public static ApiServiceFactory create(Provider<Retrofit> retrofitProvider) {
    return new ApiServiceFactory(retrofitProvider);
  }

  public static WebChatApi provideApiService(Retrofit retrofit) {
    // checkNotNullFromProvides throws if createApi returns null, so callers never receive a null
    // service.
    return Preconditions.checkNotNullFromProvides(NetworkModule.Companion.createApi(retrofit));
  }
}
