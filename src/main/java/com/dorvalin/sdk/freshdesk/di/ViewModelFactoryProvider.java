/*
 * Wraps a provider of the class-to-ViewModel-provider map and turns it into a
 * FreshworksViewModelFactory. get() goes through newInstance(), which callers already holding a
 * map can use directly.
 */
package com.dorvalin.sdk.freshdesk.di;

import androidx.lifecycle.ViewModel;

import dagger.internal.Factory;

import java.util.Map;

import javax.inject.Provider;

/**
 * Nothing is cached. Every get() reads the map provider again and returns a new
 * FreshworksViewModelFactory.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class ViewModelFactoryProvider implements Factory<FreshworksViewModelFactory> {
  public final Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapProvider;

  public ViewModelFactoryProvider(
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapProvider) {
    this.mapProvider = mapProvider;
  }

  @Override
  public FreshworksViewModelFactory get() {
    return newInstance(mapProvider.get());
  }

  public static ViewModelFactoryProvider create(
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> mapProvider) {
    return new ViewModelFactoryProvider(mapProvider);
  }

  // Passes the map on as given; an empty map still yields a factory.
  public static FreshworksViewModelFactory newInstance(
      Map<Class<? extends ViewModel>, Provider<ViewModel>> map) {
    return new FreshworksViewModelFactory(map);
  }
}
