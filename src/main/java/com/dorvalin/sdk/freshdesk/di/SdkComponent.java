/*
 * Root injection graph in singleton scope, built from the data, network and logging modules plus
 * four instances bound through the builder. Callers build it once, inject FreshdeskSDKImpl, and
 * call activitiesSubcomponentBuilder() for activity injectors that share its singletons.
 * DaggerSdkComponent is the implementation, where each bound instance becomes a provider that
 * always returns that same object.
 */
package com.dorvalin.sdk.freshdesk.di;

import android.content.Context;

import com.dorvalin.sdk.freshdesk.backend.di.NetworkModule;
import com.dorvalin.sdk.freshdesk.backend.model.RemoteConfig;
import com.dorvalin.sdk.freshdesk.core.FreshdeskSDKImpl;
import com.dorvalin.sdk.freshdesk.data.SDKConfig;

import dagger.BindsInstance;
import dagger.Component;

import javax.inject.Singleton;

import kotlin.jvm.functions.Function0;

@Singleton
@Component(
    modules = {
        DataModule.class,
        NetworkModule.class,
        LoggingModule.class
    }
)
public interface SdkComponent {
  ActivitiesSubcomponent.ActivitiesSubcomponentBuilder activitiesSubcomponentBuilder();

  void inject(FreshdeskSDKImpl daggerInjector);

  @Component.Builder
  public interface SdkComponentBuilder {
    @BindsInstance
    SdkComponentBuilder context(Context context);

    @BindsInstance
    SdkComponentBuilder coreModule(FreshdeskSDKImpl daggerInjector);

    @BindsInstance
    SdkComponentBuilder remoteConfig(Function0<RemoteConfig> remoteConfig);

    @BindsInstance
    SdkComponentBuilder sdkConfig(SDKConfig config);

    SdkComponent build();
  }
}
