/*
 * Registers ImageViewModel in the ViewModel map under its own class key, and has dagger.android
 * create an injector for SDKWebViewActivity; ActivitiesSubcomponent includes this module.
 */
package com.dorvalin.sdk.freshdesk.di;

import androidx.lifecycle.ViewModel;

import com.dorvalin.sdk.freshdesk.core.ImageViewModel;
import com.dorvalin.sdk.freshdesk.ui.SDKWebViewActivity;

import dagger.Binds;
import dagger.Module;
import dagger.android.ContributesAndroidInjector;
import dagger.multibindings.IntoMap;

@Module
public interface ActivitiesModule {
    @Binds
    @IntoMap
    @ViewModelKey(ImageViewModel.class)
    ViewModel bindViewModel(ImageViewModel imageViewModel);

    @ContributesAndroidInjector
    SDKWebViewActivity contributeWebViewActivityInjector();
}
