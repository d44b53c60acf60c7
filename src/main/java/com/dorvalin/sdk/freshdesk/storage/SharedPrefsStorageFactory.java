/*
 * Builds SharedPrefsStorage objects for Dagger from two providers. Each get() call fetches
 * SharedPreferences and a Gson instance, in that order, and passes both to createInstance, which
 * constructs a new storage object. Whether the preferences or Gson are shared between calls
 * depends on the providers, not on this class.
 */
package com.dorvalin.sdk.freshdesk.storage;

import android.content.SharedPreferences;

import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SharedPrefsStorageFactory implements Factory<SharedPrefsStorage> {
  public final Provider<SharedPreferences> preferencesProvider;

  public final Provider<Gson> gsonProvider;

  public SharedPrefsStorageFactory(Provider<SharedPreferences> preferencesProvider,
      Provider<Gson> gsonProvider) {
    this.preferencesProvider = preferencesProvider;
    this.gsonProvider = gsonProvider;
  }

  @Override
  public SharedPrefsStorage get() {
    return createInstance(preferencesProvider.get(), gsonProvider.get());
  }

  public static SharedPrefsStorageFactory create(Provider<SharedPreferences> preferencesProvider,
      Provider<Gson> gsonProvider) {
    return new SharedPrefsStorageFactory(preferencesProvider, gsonProvider);
  }

  /**
   * Lets callers build storage directly from already-obtained preferences and Gson.
   */
  public static SharedPrefsStorage createInstance(SharedPreferences preferences, Gson gson) {
    return new SharedPrefsStorage(preferences, gson);
  }
}
