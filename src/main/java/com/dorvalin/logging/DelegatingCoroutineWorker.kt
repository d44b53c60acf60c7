/*
 * Looks up a factory by an id from the input data and asks it to build a delegate worker for a
 * class name from the same data; doWork then runs that delegate, and fails when there is none it
 * can run.
 */
package com.dorvalin.logging

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ListenableWorker
import androidx.work.WorkerParameters
import com.dorvalin.dagger.workmanager.factory.FreshworksWorkerFactory
import timber.log.Timber

/**
 * Runs the worker created by the [FreshworksWorkerFactory] registered under the worker id
 * passed in the input data.
 * */
class DelegatingCoroutineWorker(
    appContext: Context,
    parameters: WorkerParameters,
) : CoroutineWorker(appContext, parameters) {
    companion object {
        /**
         * Shared by all instances, so a factory must be registered under its id before the worker
         * is constructed, or the delegate stays null.
         */
        val workerFactories = WorkerFactoryMap()
    }

    private val delegate: ListenableWorker?

    init {
        val delegateClassName =
            parameters.inputData.getString(
                "WORKER_CLASS_NAME",
            ) ?: ""

        val delegateWorkerInstanceId =
            parameters.inputData.getString(
                "WORKER_ID",
            ).orEmpty()

        val freshworksWorkerFactory: FreshworksWorkerFactory? =
            workerFactories[delegateWorkerInstanceId]

        delegate =
            freshworksWorkerFactory?.createWorker(
                appContext,
                delegateClassName,
                parameters,
            )
    }

    override suspend fun doWork(): Result {
        Timber.d("Delegated worker is $delegate")

        // A null delegate and a delegate that is not a CoroutineWorker both end in failure.
        return if (delegate is CoroutineWorker) {
            delegate.doWork()
        } else {
            Result.failure()
        }
    }
}
