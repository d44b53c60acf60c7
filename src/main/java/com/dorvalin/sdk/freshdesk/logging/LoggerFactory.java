package com.dorvalin.sdk.freshdesk.logging;

import com.dorvalin.logging.sampling.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Factory that wraps the Logger from loggerProvider in a SampledLogTree.
 */
public final class LoggerFactory implements Factory<SampledLogTree> {
  public final Provider<Logger> loggerProvider;

  public LoggerFactory(Provider<Logger> loggerProvider) {
    this.loggerProvider = loggerProvider;
  }

  @Override
  public SampledLogTree get() {
    // No caching, so each get() yields a new SampledLogTree.
    return createInstance(loggerProvider.get());
  }

  public static LoggerFactory create(Provider<Logger> loggerProvider) {
    return new LoggerFactory(loggerProvider);
  }

  public static SampledLogTree createInstance(Logger logger) {
    return new SampledLogTree(logger);
  }
}
