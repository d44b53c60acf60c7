/*
 * Per-worker scope: combines the LoggingComponent's shared providers with this worker's parameters
 * into one LogUploadWorkerFactory and exposes it through workers().
 */
package com.dorvalin.logging.di;

import androidx.work.WorkerParameters;

import com.dorvalin.dagger.workmanager.component.WorkerSubcomponent;
import com.dorvalin.logging.LogUploadWorker;
import com.dorvalin.logging.LogUploadWorkerFactory;

import dagger.internal.InstanceFactory;

import java.util.Collections;
import java.util.Map;

public final class WorkerSubcomponentImpl implements WorkerSubcomponent {
  public final LoggingComponent loggingComponent;

  public LogUploadWorkerFactory uploadWorkerFactoryProvider;

  public WorkerSubcomponentImpl(LoggingComponent loggingComponent, WorkerParameters workerParameters) {
    this.loggingComponent = loggingComponent;

    initialize(workerParameters);

  }

  @SuppressWarnings("unchecked")
  public void initialize(final WorkerParameters workerParameters) {
    // Must run after loggingComponent is set, since it reads the component's provider fields.
    // Those fields are copied here, so a later reassignment on the component is not seen.
    this.uploadWorkerFactoryProvider = new LogUploadWorkerFactory(loggingComponent.contextProvider, InstanceFactory.create(workerParameters), loggingComponent.logStorageFactoryProvider, loggingComponent.uploaderProvider);
  }

  @Override
  public Map workers() {
    // The map is immutable and has a single entry, keyed by LogUploadWorker.class.
    return Collections.singletonMap(LogUploadWorker.class, uploadWorkerFactoryProvider);

  }
}
