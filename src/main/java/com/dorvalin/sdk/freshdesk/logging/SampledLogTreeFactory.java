/*
 * Builds SampledLogTree objects for Dagger. get() takes a sampling Logger from the held provider
 * on each call and hands it to createInstance, which wraps it in a new tree. No instance is cached
 * here.
 */
package com.dorvalin.sdk.freshdesk.logging;

import com.dorvalin.logging.sampling.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SampledLogTreeFactory implements Factory<SampledLogTree> {
  public final Provider<Logger> loggerProvider;

  public SampledLogTreeFactory(Provider<Logger> loggerProvider) {
    this.loggerProvider = loggerProvider;
  }

  @Override
  public SampledLogTree get() {
    return createInstance(loggerProvider.get());
  }

  public static SampledLogTreeFactory create(Provider<Logger> loggerProvider) {
    return new SampledLogTreeFactory(loggerProvider);
  }

  public static SampledLogTree createInstance(Logger logger) {
    return new SampledLogTree(logger);
  }
}
