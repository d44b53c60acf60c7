/*
 * Sampling rule that passes only when every criteria key is present in the device-info map with an
 * equal value.
 */
package com.dorvalin.sdk.freshdesk.logging

import com.dorvalin.logging.sampling.SamplingRuleEvaluator

class DeviceInfoSamplingRule(private val deviceInfoMap: Map<String, String>) : SamplingRuleEvaluator {
    override val ruleId = "sdkMeta"

    override val uniqueId: String? = null

    override fun applySamplingCriteria(criteria: Map<String, String>): Boolean {
        if (criteria.isEmpty()) return true
        // Empty criteria pass; {os=android} against {os=android, v=12} passes, while {os=ios} or
        // {model=x} fails.
        for (key in criteria.keys) {
            if (!deviceInfoMap.containsKey(key)) return false
            if (deviceInfoMap[key] != criteria[key]) return false
        }
        return true
    }
}
