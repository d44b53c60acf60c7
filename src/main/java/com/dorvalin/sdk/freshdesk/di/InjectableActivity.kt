/*
 * Base activity that exposes its Dagger-injected dispatching injector through HasAndroidInjector,
 * so dagger.android can find injectors from this activity, and calls it on this activity after the
 * base onCreate.
 */
package com.dorvalin.sdk.freshdesk.di

import android.os.Bundle
import com.dorvalin.sdk.freshdesk.ui.BaseActivity
import dagger.android.AndroidInjector
import dagger.android.DispatchingAndroidInjector
import dagger.android.HasAndroidInjector
import javax.inject.Inject

internal abstract class InjectableActivity: BaseActivity(), HasAndroidInjector{

    @Inject
    lateinit var androidInjector: DispatchingAndroidInjector<Any>

    override fun androidInjector(): AndroidInjector<Any> {
        return androidInjector
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        androidInjector.inject(this)
    }
}
