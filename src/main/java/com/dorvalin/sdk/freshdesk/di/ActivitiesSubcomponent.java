/*
 * Child graph for activity injection that combines the dagger.android, activity and view-model
 * modules; callers get its builder from SdkComponent, call build(), then inject(activity).
 */
package com.dorvalin.sdk.freshdesk.di;

import dagger.Subcomponent;
import dagger.android.AndroidInjectionModule;

@Subcomponent(
    modules = {
        AndroidInjectionModule.class,
        ActivitiesModule.class,
        ViewModelFactoryModule.class
    }
)
public interface ActivitiesSubcomponent {
  void inject(InjectableActivity activity);

  @Subcomponent.Builder
  public interface ActivitiesSubcomponentBuilder {
    ActivitiesSubcomponent build();
  }
}
