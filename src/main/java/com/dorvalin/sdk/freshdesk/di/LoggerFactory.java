/*
 * Builds a Logger from a context and a LogUploader by delegating to LoggingModule, reading both
 * providers afresh on each get(); caching is left to the caller, and DaggerSdkComponent wraps it
 * in DoubleCheck.
 */
package com.dorvalin.sdk.freshdesk.di;

import android.content.Context;

import com.dorvalin.logging.LogUploader;
import com.dorvalin.logging.sampling.Logger;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class LoggerFactory implements Factory<Logger> {
  public final Provider<Context> contextProvider;

  // DaggerSdkComponent fills this with the repository provider through a raw cast.
  public final Provider<LogUploader> uploaderProvider;

  public LoggerFactory(Provider<Context> contextProvider,
      Provider<LogUploader> uploaderProvider) {
    this.contextProvider = contextProvider;
    this.uploaderProvider = uploaderProvider;
  }

  @Override
  public Logger get() {
    return provideLogger(contextProvider.get(), uploaderProvider.get());
  }

  public static LoggerFactory create(Provider<Context> contextProvider,
      Provider<LogUploader> uploaderProvider) {
    return new LoggerFactory(contextProvider, uploaderProvider);
  }

  public static Logger provideLogger(Context context, LogUploader uploader) {
    // Throws NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(LoggingModule.Companion.provideLogger(context, uploader));
  }
}
