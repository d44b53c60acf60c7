/*
 * Injects the two dependencies of InjectableActivity, a ViewModelProvider.Factory and a
 * DispatchingAndroidInjector. One InjectableActivity instance receives both, through the
 * base-class helper and this class's own setter. create is the static entry point, and the two
 * providers are read once per injectMembers call.
 */
package com.dorvalin.sdk.freshdesk.di;

import androidx.lifecycle.ViewModelProvider;

import com.dorvalin.sdk.freshdesk.ui.BaseActivityMembersInjector;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

/**
 * Injects an InjectableActivity: first the view-model factory through BaseActivityMembersInjector,
 * then its Android injector field.
 */
public final class InjectableActivityMembersInjector implements MembersInjector<InjectableActivity> {
  public final Provider<ViewModelProvider.Factory> viewModelFactory;

  public final Provider<DispatchingAndroidInjector<Object>> androidInjector;

  public InjectableActivityMembersInjector(Provider<ViewModelProvider.Factory> viewModelFactory,
      Provider<DispatchingAndroidInjector<Object>> androidInjector) {
    this.viewModelFactory = viewModelFactory;
    this.androidInjector = androidInjector;
  }

  public static MembersInjector<InjectableActivity> create(
      Provider<ViewModelProvider.Factory> viewModelFactory,
      Provider<DispatchingAndroidInjector<Object>> androidInjector) {
    return new InjectableActivityMembersInjector(viewModelFactory, androidInjector);
  }

  @Override
  public void injectMembers(InjectableActivity instance) {
    // The base-class field is set first through BaseActivityMembersInjector's static setter, so
    // this injector stays in step with BaseActivity's injected members.
    BaseActivityMembersInjector.injectViewModelFactory(instance, viewModelFactory.get());
    injectAndroidInjector(instance, androidInjector.get());
  }

  public static void injectAndroidInjector(InjectableActivity instance,
      DispatchingAndroidInjector<Object> androidInjector) {
    // Direct field assignment requires InjectableActivity.androidInjector to be non-private and
    // visible from this package.
    instance.androidInjector = androidInjector;
  }
}
