package com.dorvalin.logging.sampling

import com.google.gson.annotations.Expose

/**
 * Defines a rule for log sampling.
 *
 * @property samplingRate Number intended to represent a probability. Values above 1 are treated as 1.
 * @property samplingCriteria Key-value pairs used to determine if the rule is applied when sampling.
 */
data class Rule(
    @Expose val samplingRate: Float,
    @Expose val samplingCriteria: Map<String, String>?
) {
    /**
     * Determines whether to apply or not a sampling rule.
     *
     * @param uniqueIdentifier A unique identifier for the telemetry data.
     * @return `true` if the sampling rule should be applied, `false` otherwise.
     */
    fun decide(uniqueIdentifier: String? = null): Boolean {
        // Get a number to compare against the sampling rate
        val randomNumber = if (uniqueIdentifier != null) {
            // If a unique identifier is provided, hash it to get the number
            SamplingHasher.hash(uniqueIdentifier)
        } else {
            // If no unique identifier is provided, generate a random number
            Math.random()
        }
        // Sample the rule if the number is less than or equal to the rule's sampling rate
        return randomNumber <= samplingRate.coerceAtMost(1.0f)
    }
}
