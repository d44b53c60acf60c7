/*
 * Declares the per-activity subcomponent for SDKWebViewActivity and binds its factory into the
 * AndroidInjector.Factory map under that class; DaggerSdkComponent serves that entry from
 * getMapOfClassOfAndProviderOfFactoryOf().
 */
package com.dorvalin.sdk.freshdesk.di;

import com.dorvalin.sdk.freshdesk.ui.SDKWebViewActivity;

import dagger.Binds;
import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import dagger.multibindings.ClassKey;
import dagger.multibindings.IntoMap;

@Module(subcomponents = WebViewActivityModule.WebViewActivitySubcomponent.class)
public abstract class WebViewActivityModule {
    @Subcomponent
    public interface WebViewActivitySubcomponent extends AndroidInjector<SDKWebViewActivity> {
        /**
         * create() takes the activity instance and returns the subcomponent that injects it.
         */
        @Subcomponent.Factory
        interface WebViewActivitySubcomponentFactory extends AndroidInjector.Factory<SDKWebViewActivity> {
        }
    }

    @Binds
    @IntoMap
    @ClassKey(SDKWebViewActivity.class)
    public abstract AndroidInjector.Factory<?>
    bindInjectorFactory(WebViewActivitySubcomponent.WebViewActivitySubcomponentFactory factory);
}
