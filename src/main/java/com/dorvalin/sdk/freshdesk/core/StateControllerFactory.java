package com.dorvalin.sdk.freshdesk.core;

import com.dorvalin.sdk.freshdesk.core.stateManagement.PendingTaskRunner;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies a QueuedWidgetBridge; each get creates a new instance and asks both providers again.
 */
public final class StateControllerFactory implements Factory<QueuedWidgetBridge> {
  public final Provider<WidgetJsEvaluator> widgetRepositoryProvider;

  public final Provider<PendingTaskRunner> stateStoreProvider;

  public StateControllerFactory(Provider<WidgetJsEvaluator> widgetRepositoryProvider,
      Provider<PendingTaskRunner> stateStoreProvider) {
    this.widgetRepositoryProvider = widgetRepositoryProvider;
    this.stateStoreProvider = stateStoreProvider;
  }

  @Override
  public QueuedWidgetBridge get() {
    // Arguments are evaluated left to right, so the evaluator is requested before the task runner.
    return newInstance(widgetRepositoryProvider.get(), stateStoreProvider.get());
  }

  public static StateControllerFactory create(Provider<WidgetJsEvaluator> widgetRepositoryProvider,
      Provider<PendingTaskRunner> stateStoreProvider) {
    return new StateControllerFactory(widgetRepositoryProvider, stateStoreProvider);
  }

  public static QueuedWidgetBridge newInstance(WidgetJsEvaluator widgetRepository,
      PendingTaskRunner stateStore) {
    return new QueuedWidgetBridge(widgetRepository, stateStore);
  }
}
