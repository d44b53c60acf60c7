/*
 * Maps each worker class to a provider. A builder takes one WorkerParameters value, and the map it
 * builds serves workers for those parameters.
 */
package com.dorvalin.dagger.workmanager.component;

import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import java.util.Map;

import javax.inject.Provider;

/**
 * Builds the workers of one WorkerParameters value, each under its worker class.
 */
public interface WorkerSubcomponent {
  Map<Class<? extends ListenableWorker>, Provider<ListenableWorker>> workers();

  interface Builder {
    Builder workerParameters(WorkerParameters workerParameters);

    WorkerSubcomponent build();
  }
}
