package com.dorvalin.logging.sampling

/**
 * Evaluates sampling rules.
 *
 * @property uniqueId Unique identifier used for sampling decisions.
 * @property ruleId Identifier used to tag sampling rules.
 */
interface SamplingRuleEvaluator {

    /**
     * shouldSample passes this to every decide call: a rule hashes it, or decides at random when
     * it is null.
     */
    val uniqueId: String?
    val ruleId: String

    /**
     * Checks whether sampling applies based on the provided sampling rules.
     *
     * @param rules List of sampling rules to evaluate.
     * @return `true` if sampling applies, `false` otherwise.
     */
    fun shouldSample(rules: List<Rule>): Boolean {

        // If no rules are defined, nothing is sampled
        if (rules.isEmpty()) return false

        // If there are rules without sampling criteria, one of them has to be sampled
        // before the rules with sampling criteria are evaluated
        if (rules.any { it.samplingCriteria.isNullOrEmpty() } &&
            rules.none { it.samplingCriteria.isNullOrEmpty() && it.decide(uniqueId) }
        ) {
            // Rules without criteria act as a gate: when any exist and none decides to sample,
            // rules with criteria are never consulted.
            return false
        }

        // Keep the rules that have sampling criteria
        val rulesWithSamplingCriteria = rules.filter { !it.samplingCriteria.isNullOrEmpty() }

        // If there are no rules with sampling criteria, sampling applies
        if (rulesWithSamplingCriteria.isEmpty()) return true

        // Keep the rules whose sampling criteria are set
        val rulesApplicableToTracer =
            rulesWithSamplingCriteria.filter { it.samplingCriteria != null }

        // If none of them remains, nothing is sampled
        if (rulesApplicableToTracer.isEmpty()) return false

        // Check if any rule whose criteria match decides to sample
        return rulesApplicableToTracer.any { rule ->
            rule.samplingCriteria?.let { criteria ->
                applySamplingCriteria(criteria)
            } == true && rule.decide(uniqueId)
        }
    }

    /**
     * Applies sampling criteria to the provided key-value pairs.
     *
     * @param criteria Map where keys are criteria names and values
     *                 are the corresponding values to match against.
     * @return `true` if the criteria is satisfied, `false` otherwise.
     */
    fun applySamplingCriteria(criteria: Map<String, String>): Boolean
}
