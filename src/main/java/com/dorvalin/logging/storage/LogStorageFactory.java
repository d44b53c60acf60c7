package com.dorvalin.logging.storage;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get() creates a new LogSessionReader and fetches the database and application identifier from
 * their providers on every call.
 */
public final class LogStorageFactory implements Factory<LogStorage> {
  public final Provider<SDKDatabase> databaseProvider;

  public final Provider<String> applicationIdentifierProvider;

  public LogStorageFactory(Provider<SDKDatabase> databaseProvider,
      Factory<String> applicationIdentifierProvider) {
    this.databaseProvider = databaseProvider;
    this.applicationIdentifierProvider = applicationIdentifierProvider;
  }

  @Override
  public LogStorage get() {
    SDKDatabase database = databaseProvider.get();
    String applicationIdentifier = applicationIdentifierProvider.get();
    return new LogSessionReader(database, applicationIdentifier);
  }
}
