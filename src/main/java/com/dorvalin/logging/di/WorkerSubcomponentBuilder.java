/*
 * Collects the WorkerParameters for one worker and creates a WorkerSubcomponentImpl tied to the
 * shared LoggingComponent.
 */
package com.dorvalin.logging.di;

import androidx.work.WorkerParameters;

import com.dorvalin.dagger.workmanager.component.WorkerSubcomponent;

import dagger.internal.Preconditions;

public final class WorkerSubcomponentBuilder implements WorkerSubcomponent.Builder {
  public final LoggingComponent loggingComponent;

  public WorkerParameters workerParameters;

  public WorkerSubcomponentBuilder(LoggingComponent loggingComponent) {
    this.loggingComponent = loggingComponent;
  }

  @Override
  public WorkerSubcomponent.Builder workerParameters(WorkerParameters workerParameters) {
    this.workerParameters = Preconditions.checkNotNull(workerParameters);
    return this;
  }

  @Override
  public WorkerSubcomponent build() {
    // Throws if workerParameters() was never called. Each build() returns a new subcomponent, and
    // the builder keeps the last parameters, so repeated builds reuse them.
    Preconditions.checkBuilderRequirement(workerParameters, WorkerParameters.class);
    return new WorkerSubcomponentImpl(loggingComponent, workerParameters);
  }
}
