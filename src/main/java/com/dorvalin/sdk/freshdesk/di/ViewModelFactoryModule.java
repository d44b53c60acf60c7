package com.dorvalin.sdk.freshdesk.di;

import androidx.lifecycle.ViewModelProvider;

import dagger.Binds;
import dagger.Module;

@Module
public abstract class ViewModelFactoryModule {
    /**
     * Requests for ViewModelProvider.Factory are served by the FreshworksViewModelFactory binding.
     */
    @Binds
    public abstract ViewModelProvider.Factory bindViewModelFactory(FreshworksViewModelFactory viewModelFactory);
}
