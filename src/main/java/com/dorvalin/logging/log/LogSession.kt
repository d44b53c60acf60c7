/*
 * A session record that turns itself into Gson JSON in toString and takes part in sampling under
 * the rule id "session". It passes any criteria and only logs a warning when some are given.
 */
package com.dorvalin.logging.log

import android.util.Log
import com.dorvalin.logging.sampling.SamplingRuleEvaluator
import com.dorvalin.logging.util.JsonUtils
import com.google.gson.annotations.Expose

data class LogSession(
    @Expose val sessionId: String,
    @Expose val applicationIdentifier: String,
    @Expose val sessionTimeStamp: String,
    @Expose val metadata: Map<String, String>,
    @Expose(serialize = false) var pendingEvaluation: Boolean = false
) : SamplingRuleEvaluator {

    override val ruleId: String = "session"
    override val uniqueId: String?
        get() = null

    override fun toString(): String {
        return JsonUtils.gson.toJson(this)
    }

    /**
     * Returns true whether the criteria are empty or not, so the warning is the only effect that
     * non-empty criteria have.
     */
    override fun applySamplingCriteria(criteria: Map<String, String>): Boolean {
        if (criteria.isNotEmpty()) {
            Log.w("Logger", "Log session is sampled only based on sampling rate. Custom criteria will not be applied.")
        }
        return true
    }

}
