/*
 * Map-key annotation for ViewModel multibindings: the class given as value becomes the key. For
 * example, ImageViewModel.class in ActivitiesModule becomes the single ImageViewModel entry in
 * DaggerSdkComponent. Applies to methods, Kotlin functions and property accessors, and is kept at
 * runtime.
 */
package com.dorvalin.sdk.freshdesk.di;

import androidx.lifecycle.ViewModel;

import dagger.MapKey;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import kotlin.annotation.AnnotationRetention;
import kotlin.annotation.AnnotationTarget;

@MapKey
@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
@kotlin.annotation.Target(allowedTargets = {AnnotationTarget.FUNCTION, AnnotationTarget.PROPERTY_GETTER,
        AnnotationTarget.PROPERTY_SETTER})
@kotlin.annotation.Retention(AnnotationRetention.RUNTIME)
public @interface ViewModelKey {
    Class<? extends ViewModel> value();
}
