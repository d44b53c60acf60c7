package com.dorvalin.logging.sampling

import android.content.Context
import android.util.Log
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.dorvalin.dagger.workmanager.factory.FreshworksWorkerFactory
import com.dorvalin.logging.DelegatingCoroutineWorker
import com.dorvalin.logging.LogUploadWorker
import com.dorvalin.logging.LogUploader
import com.dorvalin.logging.di.LogComponent
import com.dorvalin.logging.di.LoggingComponent
import com.dorvalin.logging.di.SDKDatabaseFactory
import com.dorvalin.logging.di.WorkerSubcomponentBuilder
import com.dorvalin.logging.log.LogEntry
import com.dorvalin.logging.log.LogSession
import com.dorvalin.logging.storage.LogStorage
import com.dorvalin.logging.storage.LogSessionReader
import com.dorvalin.logging.util.JsonUtils
import dagger.internal.Preconditions
import java.util.Date
import java.util.UUID
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import timber.log.Timber

/**
 * Logger class is responsible for the logic of sampling and persisting logs
 */
@Suppress("unused")
class Logger {
    /**
     * These lateinit fields are assigned by hand in getNewInstance, and every method that reads
     * them relies on that having happened first.
     */
    @Inject
    lateinit var applicationIdentifier: String
    @Inject
    lateinit var logRepository: LogStorage

    @Inject
    lateinit var logUploadWorkerFactory: FreshworksWorkerFactory

    internal lateinit var logSession: LogSession
    /**
     * Null until evaluateAll has run, and evaluateLog drops every entry while it is null. Nothing
     * here ever sets it back to true once it is false.
     */
    private var isCurrentlySampling: Boolean? = null
    private var hasSamplerStarted = false

    /**
     * There is one worker thread, so storage coroutines start in the order they were launched. It
     * ends after a minute idle, so a Logger replaced by a new instance leaves no thread behind.
     */
    private val samplingIODispatcher = ThreadPoolExecutor(1, 1, 60, TimeUnit.SECONDS, LinkedBlockingQueue())
        .apply { allowCoreThreadTimeOut(true) }.asCoroutineDispatcher()
    private lateinit var loggerComponent: LogComponent
    /**
     * An empty map means no rule set has been applied yet. While it is empty, addEvaluator throws
     * and startSampling returns without starting.
     */
    private var ruleMap: Map<String, List<Rule>> = mutableMapOf()

    val samplingIOScope = CoroutineScope(samplingIODispatcher)

    /**
     * Contains methods for singleton instance generation
     */
    companion object {
        const val TAG = "Logger"

        private var instance: Logger? = null

        // Gives session a rate of 0.5 and only ERROR logs a rate of 1.0. INFO, WARN and DEBUG get
        // 0.0.
        private val DEFAULT_SAMPLING_RULE = """
            {
              "sdkMeta": [
                {
                  "samplingRate": 1.0
                }
              ],
              "sdkConfig": [
                {
                  "samplingRate": 1.0
                }
              ],
              "user": [
                {
                  "samplingRate": 1.0
                }
              ],
              "session": [
                {
                  "samplingRate": 0.5
                }
              ],
              "log": [
                {
                  "samplingRate": 0.0,
                  "samplingCriteria": {
                    "priority": "INFO"
                  }
                },
                {
                  "samplingRate": 1.0,
                  "samplingCriteria": {
                    "priority": "ERROR"
                  }
                },
                {
                  "samplingRate": 0.0,
                  "samplingCriteria": {
                    "priority": "WARN"
                  }
                },
                {
                  "samplingRate": 0.0,
                  "samplingCriteria": {
                    "priority": "DEBUG"
                  }
                }
              ]
            }
        """.trimIndent().replace("\n", "").trim()

        /**
         * Creates a new logger instance for the given [applicationIdentifier]
         */
        @Synchronized
        fun getNewInstance(
            applicationContext: Context,
            applicationIdentifier: String,
            logUploader: LogUploader
        ): Logger {
            val logger = Logger()
            // Builds the logging component and injects its dependencies
            val context = Preconditions.checkNotNull(applicationContext)
            val identifier = Preconditions.checkNotNull(applicationIdentifier)
            val uploader = Preconditions.checkNotNull(logUploader)
            Preconditions.checkBuilderRequirement(context, Context::class.java)
            Preconditions.checkBuilderRequirement(identifier, String::class.java)
            Preconditions.checkBuilderRequirement(uploader, LogUploader::class.java)
            // The component's values are copied into the fields directly rather than through
            // member injection.
            logger.loggerComponent = LoggingComponent(context, identifier, uploader)
            (logger.loggerComponent as LoggingComponent).let {
                logger.logRepository =
                    LogSessionReader(SDKDatabaseFactory.provideDatabase(it.context), it.applicationIdentifier)
                logger.logUploadWorkerFactory = FreshworksWorkerFactory(WorkerSubcomponentBuilder(it))
                logger.applicationIdentifier = it.applicationIdentifier
            }
            // This key must match the WORKER_ID that scheduleUpload puts into the work input data.
            DelegatingCoroutineWorker.workerFactories["$applicationIdentifier:com.dorvalin.logging.LogUploadWorker"] =
                logger.logUploadWorkerFactory

            // Launched before anything else on the single-thread dispatcher, so it starts ahead of
            // any insert this instance launches.
            logger.clearPendingSessions()

            instance = logger
            return logger
        }
    }

    /**
     * Apply rule by setting from the default preset of sampling rules
     */
    fun applyDefaultRule() {
        val defaultRuleSet =
            JsonUtils.exposeGson.fromJson<Map<String, List<Rule>>>(
                DEFAULT_SAMPLING_RULE,
                RuleTypeToken().type
            )

        ruleMap = defaultRuleSet
    }

    /**
     * Apply rules from a json string specifying the rule set
     *
     */
    fun applyRule(jsonRule: String) {
        try {
            val rules =
                JsonUtils.exposeGson.fromJson<Map<String, List<Rule>>>(
                    jsonRule,
                    RuleTypeToken().type
                )

            ruleMap = rules
        } catch (e: Exception) {
            // Any parse failure falls back to the default rules rather than keeping the previous
            // ruleMap.
            Log.e(TAG, "Unable to parse rule: ${e.message}. Applying default")
            applyDefaultRule()
        }
        // Rechecks existing evaluators against the new rules. An earlier false result still holds.
        evaluateAll()
    }

    /**
     * Enqueues the log upload worker for [applicationIdentifier],
     * constrained by [constraints] and runs every [repeatInterval] of [repeatIntervalUnit].
     */
    @JvmOverloads
    fun scheduleUpload(
        context: Context,
        constraints: Constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build(),
        repeatInterval: Long = 1,
        repeatIntervalUnit: TimeUnit = TimeUnit.DAYS,
        existingWorkPolicy: ExistingPeriodicWorkPolicy = ExistingPeriodicWorkPolicy.UPDATE
    ) {
        Timber.i("Scheduling log upload worker for application: $applicationIdentifier")
        // One unique periodic work per applicationIdentifier. With UPDATE, an existing schedule is
        // changed in place rather than replaced. WorkManager raises intervals below 15 minutes to
        // 15 minutes.
        WorkManager.getInstance(context).enqueueUniquePeriodicWork(
            "$applicationIdentifier:com.dorvalin.sdk.freshdesk.logging.DelegatingWorker",
            existingWorkPolicy,
            PeriodicWorkRequest.Builder(
                DelegatingCoroutineWorker::class.java,
                repeatInterval,
                repeatIntervalUnit
            )
                .setConstraints(constraints)
                .setInputData(Data.Builder().putString(
                    "WORKER_ID", "$applicationIdentifier:com.dorvalin.logging.LogUploadWorker"
                ).putString(
                    "WORKER_CLASS_NAME", LogUploadWorker::class.qualifiedName
                ).build()).addTag("$applicationIdentifier:com.dorvalin.logging.LogUploadWorker")
                .build()
        )
    }

    private fun clearPendingSessions() {
        samplingIOScope.launch { deleteAll() }
    }

    private fun evaluateAll(): Boolean {
        criteriaEvaluators.map {
            val applicableRules =
                ruleMap[it.ruleId] ?: emptyList()

            // Parses as (isCurrentlySampling ?: true) && shouldSample, so the result is the AND of
            // all evaluators. Example: A true, B false gives null → true → false. Once false,
            // later shouldSample calls are skipped. HashSet order is unspecified, so which
            // evaluators get skipped can vary.
            isCurrentlySampling = isCurrentlySampling ?: true && it.shouldSample(applicableRules)
        }

        // With no evaluators the value stays null, and null is reported as false.
        return isCurrentlySampling ?: false
    }

    /**
     * Checks if the specified [LogEntry] should be persisted by applying the [ruleMap]
     */
    private fun evaluateLog(session: LogEntry): Boolean {
        val applicableRules =
            ruleMap[session.ruleId] ?: emptyList()

        // Before any evaluation has happened, the entry is rejected without consulting its rules.
        return (isCurrentlySampling ?: return false) && session.shouldSample(applicableRules)
    }


    /**
     * Holds at most one evaluator per ruleId. addEvaluator enforces this by comparing ruleId, not
     * by HashSet equality.
     */
    private val criteriaEvaluators = HashSet<SamplingRuleEvaluator>()

    /**
     * Adds a new [SamplingRuleEvaluator] to the evaluator set. This evaluator will be invoked for all
     * sampling checks.
     *
     * A rule matching the [SamplingRuleEvaluator.getRuleId] is mandatory against which the
     * [SamplingRuleEvaluator.shouldSample] function is evaluated
     */
    fun addEvaluator(samplingRuleEvaluator: SamplingRuleEvaluator) {
        // applyRule or applyDefaultRule must run before this.
        if (ruleMap.isEmpty()) {
            throw IllegalStateException("No rules found. Please apply a rule set before adding an evaluator, by calling applyRule(ruleJsonString)")
        }
        // The evaluator is still added below and is evaluated against an empty rule list.
        if (ruleMap[samplingRuleEvaluator.ruleId] == null) {
            Log.w(
                TAG,
                "No rule found for evaluator {${samplingRuleEvaluator.ruleId}}. No logs will be sampled"
            )
        }

        // The first evaluator for a ruleId wins; later ones are ignored, not swapped in.
        if (criteriaEvaluators.none { it.ruleId == samplingRuleEvaluator.ruleId }) {
            criteriaEvaluators.add(samplingRuleEvaluator)

            // Before sampling starts there is nothing to update. startSampling performs the first
            // evaluation itself.
            if (hasSamplerStarted) {
                evaluateAll()
                when (isCurrentlySampling) {
                    true -> samplingIOScope.launch { updateSession() }
                    false -> samplingIOScope.launch { deleteSession() }
                    else -> return
                }
            }

        } else {
            Log.w(
                TAG,
                "Evaluator for ruleId {${samplingRuleEvaluator.ruleId}} already added. Ignoring duplicate"
            )
        }
    }

    /**
     * Clears all logs for the [applicationIdentifier]
     *
     */
    fun clearAll() {
        samplingIOScope.launch { deleteLogsByAppId() }
    }

    /**
     * Synchronous call, flushes all pending logs within a timeout of [timeoutMillis]
     * Ensure this method does not get called from the UI thread
     */
    fun flushBlocking(timeoutMillis: Long = 2000): Boolean =
        runBlocking { flushPendingLogsWith(timeoutMillis) }

    /**
     * Ensure this method is called from a @[CoroutineScope]
     */
    suspend fun flushPendingLogs(timeoutMillis: Long = 2000): Boolean {
        // CoroutineScope() adds a Job when the context has none, so this fallback is not reached
        // for samplingIOScope.
        val job = samplingIOScope.coroutineContext[Job] ?: return true
        // withTimeoutOrNull yields null on timeout, and that is reported as false.
        return withTimeoutOrNull(timeoutMillis) { job.getAndAwaitChildren() } ?: false
    }

    /**
     * Synchronized method which checks for applicable [Rule]s and persists the built [LogEntry]
     * if sampling criteria matched. The [LogEntry] builder is a function to be
     * defined by the caller with all required parameters to construct a [LogEntry] object
     */
    @Synchronized
    fun sample(logBuilder: LogEntry.() -> Unit): Boolean {
        // Until startSampling reaches its last line, entries are neither evaluated nor stored.
        if (!hasSamplerStarted) {
            Log.w(TAG, "Log sampler not yet started. Skipping log entry")
            return false
        }
        // The blank fields are left for logBuilder to fill. evaluateLog reads ruleId only after
        // the builder has run.
        val logEntry = LogEntry(
            0,
            Date(System.currentTimeMillis()).toString(),
            logSession.sessionId,
            "",
            ""
        )

        logBuilder.invoke(logEntry)
        val isLogSampled = evaluateLog(logEntry)

        if (isLogSampled) {
            // Persisting happens asynchronously, so a true return means sampled, not yet stored.
            // flushPendingLogs waits for pending work.
            samplingIOScope.launch { insertRecord(logEntry) }
        }

        return isLogSampled
    }


    /**
     * Starts the sampler, by creating a new [LogSession] object based on the
     * [SamplingRuleEvaluator]s added to this instance (through [addEvaluator])
     *
     * @param sessionMeta - [Map]<[String], [String]> containing any metadata to be added to this session
     *
     */
    fun startSampling(sessionMeta: Map<String, String>) {
        if (ruleMap.isEmpty()) {
            Log.e(TAG, "No rules found. Please apply a rule set before starting sampling")
            return
        }
        // Only whether these keys are present matters here.
        val sessionRules = ruleMap.filter { it.key == "session" }
        val logRules = ruleMap.filter { it.key == "log" }

        if (sessionRules.isEmpty() || logRules.isEmpty()) {
            Log.e(
                TAG,
                "Session and log rules are mandatory. Please apply a rule set before starting sampling"
            )
            return
        }

        var isSessionPendingEvaluation = false
        val nonLoggingRules =
            ruleMap.filter { it.key != "session" && it.key != "log" }
        // Compares counts only. The session is flagged when there are fewer evaluators than
        // non-session, non-log rule groups.
        if (nonLoggingRules.size > criteriaEvaluators.size) {
            val missingEvaluators = nonLoggingRules.filter { ruleSet ->
                criteriaEvaluators.none { ruleSet.key == it.ruleId }
            }
            Log.w(
                TAG,
                "Evaluators for rules (${missingEvaluators.keys.toList()}) not found. " +
                        "Pending samples will be cleared in the next session"
            )
            isSessionPendingEvaluation = true
        }

        logSession = LogSession(
            UUID.randomUUID().toString(),
            applicationIdentifier,
            Date(System.currentTimeMillis()).toString(),
            sessionMeta
        ).also {
            it.pendingEvaluation = isSessionPendingEvaluation
        }

        // On the first call hasSamplerStarted is still false, so addEvaluator launches nothing.
        // The insert below decides persistence.
        addEvaluator(logSession)

        if (evaluateAll())
            samplingIOScope.launch { insertSession() }
        else
            Log.d(TAG, "${logSession.applicationIdentifier}: Log session is not sampled for logging")

        // Set last, so any early return above leaves the sampler stopped and logSession possibly
        // unset.
        hasSamplerStarted = true
    }
}
