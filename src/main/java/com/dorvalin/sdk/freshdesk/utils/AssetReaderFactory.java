/*
 * Builds AssetReader objects for Dagger. Each get() call fetches a Context from the held provider
 * and passes it to createInstance, which wraps it in a new reader. Which Context is supplied is
 * decided by the provider.
 */
package com.dorvalin.sdk.freshdesk.utils;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AssetReaderFactory implements Factory<AssetReader> {
  public final Provider<Context> contextProvider;

  public AssetReaderFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public AssetReader get() {
    return createInstance(contextProvider.get());
  }

  public static AssetReaderFactory create(Provider<Context> contextProvider) {
    return new AssetReaderFactory(contextProvider);
  }

  public static AssetReader createInstance(Context context) {
    return new AssetReader(context);
  }
}
