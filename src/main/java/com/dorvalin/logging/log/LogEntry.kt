/*
 * A log record that turns itself into Gson JSON in toString and takes part in sampling under the
 * rule id "log". It passes only when every criterion is a priority equal to its level.
 */
package com.dorvalin.logging.log

import com.dorvalin.logging.sampling.SamplingRuleEvaluator
import com.dorvalin.logging.util.JsonUtils
import com.google.gson.annotations.Expose

data class LogEntry(
    @Expose(serialize = false) val id: Int,
    @Expose val timeStamp: String,
    @Expose val sessionId: String,
    @Expose var level: String,
    @Expose var payload: String,
) : SamplingRuleEvaluator {

    override val ruleId: String = "log"

    override val uniqueId: String?
        get() = null

    override fun toString(): String {
        return JsonUtils.gson.toJson(this)
    }

    // Every criterion must be a priority that matches this entry's level.
    override fun applySamplingCriteria(criteria: Map<String, String>): Boolean {
        if (criteria.isNotEmpty()) {
            for ((key, value) in criteria) {
                // With level "error", {priority=error} passes and {priority=warn} fails, any other
                // key fails at once, and an empty map passes.
                if (key == PRIORITY && this.level == value) continue
                return false
            }
        }
        return true
    }

    companion object {
        const val PRIORITY = "priority"
    }
}
