/*
 * Carries the caller's connection and display settings; it serializes to JSON and acts as a
 * sampling rule that every criteria map passes.
 */
package com.dorvalin.sdk.freshdesk.data

import com.dorvalin.logging.sampling.SamplingRuleEvaluator

/**
 * uniqueId defaults to sdkID, but copy() keeps the old uniqueId unless it is passed again.
 */
data class SDKConfig(
    val token: String,
    val host: String,
    val sdkID: String,
    val locale: String = "",
    val jwt: String? = null,
    val headerProps: Map<String, Any> = mapOf(),
    override val ruleId: String = "sdkConfig",
    override val uniqueId: String? = sdkID,
    val debugMode: Boolean = false
) : JsonSerializable(), SamplingRuleEvaluator {
    override fun applySamplingCriteria(criteria: Map<String, String>): Boolean {
        return true // no sampling required for SDKConfig
    }
}
