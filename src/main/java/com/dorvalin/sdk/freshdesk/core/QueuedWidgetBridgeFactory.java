/*
 * Dagger factory that pairs a WidgetJsEvaluator with a PendingTaskRunner in a QueuedWidgetBridge.
 */
package com.dorvalin.sdk.freshdesk.core;

import com.dorvalin.sdk.freshdesk.core.stateManagement.PendingTaskRunner;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Supplies a QueuedWidgetBridge; each get creates a new instance and asks both providers again.
 */
public final class QueuedWidgetBridgeFactory implements Factory<QueuedWidgetBridge> {
  /**
   * Its value becomes the first QueuedWidgetBridge constructor argument.
   */
  public final Provider<WidgetJsEvaluator> jsEvaluatorProvider;

  /**
   * Its value goes in second. Whether bridges from separate get() calls share one runner depends
   * on how this provider is scoped.
   */
  public final Provider<PendingTaskRunner> widgetQueueManagerProvider;

  public QueuedWidgetBridgeFactory(Provider<WidgetJsEvaluator> jsEvaluatorProvider,
      Provider<PendingTaskRunner> widgetQueueManagerProvider) {
    this.jsEvaluatorProvider = jsEvaluatorProvider;
    this.widgetQueueManagerProvider = widgetQueueManagerProvider;
  }

  @Override
  public QueuedWidgetBridge get() {
    // Arguments are evaluated left to right, so the evaluator is requested before the task runner.
    return newInstance(jsEvaluatorProvider.get(), widgetQueueManagerProvider.get());
  }

  /**
   * create and the constructor take the providers in the same order; nothing is resolved until
   * get().
   */
  public static QueuedWidgetBridgeFactory create(Provider<WidgetJsEvaluator> jsEvaluatorProvider,
      Provider<PendingTaskRunner> widgetQueueManagerProvider) {
    return new QueuedWidgetBridgeFactory(jsEvaluatorProvider, widgetQueueManagerProvider);
  }

  public static QueuedWidgetBridge newInstance(WidgetJsEvaluator jsEvaluator,
      PendingTaskRunner widgetQueueManager) {
    // The argument order follows the QueuedWidgetBridge constructor: evaluator first, then runner.
    return new QueuedWidgetBridge(jsEvaluator, widgetQueueManager);
  }
}
