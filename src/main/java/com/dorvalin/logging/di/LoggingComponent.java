/*
 * Holds the logging module's shared providers. The constructor stores the context and application
 * identifier, then initialize() wires the context, database, storage and uploader providers that
 * WorkerSubcomponentImpl later reads from its fields.
 */
package com.dorvalin.logging.di;

import android.content.Context;

import com.dorvalin.logging.LogUploader;
import com.dorvalin.logging.storage.LogStorageFactory;

import dagger.internal.Factory;
import dagger.internal.InstanceFactory;

/**
 * Core component for the logging module.
 */
public final class LoggingComponent implements LogComponent{
  public final Context context;

  public final String applicationIdentifier;

  public final LoggingComponent self = this;

  public Factory<Context> contextProvider;

  public SDKDatabaseFactory contextModuleProvideSDKDatabaseProvider;

  public LogStorageFactory logStorageFactoryProvider;

  public Factory<LogUploader> uploaderProvider;

  public LoggingComponent(Context context, String applicationIdentifier, LogUploader uploader) {
    this.context = context;
    this.applicationIdentifier = applicationIdentifier;

    initialize(context, applicationIdentifier, uploader);

  }

  @SuppressWarnings("unchecked")
  public void initialize(final Context context, final String applicationIdentifier,
      final LogUploader uploader) {
    // Order matters: the database factory receives contextProvider and the storage factory
    // receives the database factory, so each must exist before the next is built. InstanceFactory
    // hands back the same object on every get().
    this.contextProvider = InstanceFactory.create(context);
    this.contextModuleProvideSDKDatabaseProvider = new SDKDatabaseFactory(contextProvider);
    this.logStorageFactoryProvider = new LogStorageFactory(contextModuleProvideSDKDatabaseProvider, InstanceFactory.create(applicationIdentifier));
    this.uploaderProvider = InstanceFactory.create(uploader);
  }

}
