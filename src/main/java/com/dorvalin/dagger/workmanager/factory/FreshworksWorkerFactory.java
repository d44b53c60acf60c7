/*
 * WorkManager calls createWorker with a class name. The factory builds a subcomponent for that
 * call's parameters and matches the name against each registered worker class.
 */
package com.dorvalin.dagger.workmanager.factory;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.work.ListenableWorker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;

import com.dorvalin.dagger.workmanager.component.WorkerSubcomponent;

import java.util.Map;

import javax.inject.Provider;

/**
 * Creates the worker registered under the requested class name in a WorkerSubcomponent built for
 * the given parameters; null when no worker is registered under that name.
 */
public final class FreshworksWorkerFactory extends WorkerFactory {
  public final WorkerSubcomponent.Builder workerSubcomponentBuilder;

  public FreshworksWorkerFactory(WorkerSubcomponent.Builder workerSubcomponentBuilder) {
    this.workerSubcomponentBuilder = workerSubcomponentBuilder;
  }

  @Override
  public ListenableWorker createWorker(@NonNull Context appContext,
      @NonNull String workerClassName, @NonNull WorkerParameters workerParameters) {
    Map<Class<? extends ListenableWorker>, Provider<ListenableWorker>> workers =
        workerSubcomponentBuilder.workerParameters(workerParameters).build().workers();
    for (Map.Entry<Class<? extends ListenableWorker>, Provider<ListenableWorker>> worker : workers.entrySet()) {
      // getName gives the binary name, with $ before nested class names, which the requested name
      // must equal exactly.
      if (worker.getKey().getName().equals(workerClassName)) {
        return worker.getValue().get();
      }
    }
    // Returning null lets WorkManager fall back to its default creation of the worker by
    // reflection.
    return null;
  }
}
