/*
 * Builds LogUploadWorker instances for dependency injection: the constructor stores four
 * providers. Each get() pulls a context and worker parameters for the worker's constructor, then
 * fills the storage and uploader fields on the new worker.
 */
package com.dorvalin.logging;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.dorvalin.logging.storage.LogStorage;
import com.dorvalin.logging.storage.LogStorageFactory;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LogUploadWorkerFactory implements Factory<LogUploadWorker> {
  public final Provider<Context> contextProvider;

  public final Provider<WorkerParameters> workerParametersProvider;

  public final Provider<LogStorage> logStorageProvider;

  public final Provider<LogUploader> uploaderProvider;

  public LogUploadWorkerFactory(Factory<Context> contextProvider,
      Factory<WorkerParameters> workerParametersProvider,
      LogStorageFactory logStorageProvider, Factory<LogUploader> uploaderProvider) {
    this.contextProvider = contextProvider;
    this.workerParametersProvider = workerParametersProvider;
    this.logStorageProvider = logStorageProvider;
    this.uploaderProvider = uploaderProvider;
  }

  @Override
  public LogUploadWorker get() {
    Context context = contextProvider.get();
    WorkerParameters workerParams = workerParametersProvider.get();
    // The storage and uploader fields are assigned only after the constructor returns, so they are
    // still unset while it runs. With LogStorageFactory, each call here also gets a fresh storage
    // object.
    LogUploadWorker instance = new LogUploadWorker(context, workerParams);
    instance.logRepository = logStorageProvider.get();
    instance.logUploader = uploaderProvider.get();
    return instance;
  }
}
