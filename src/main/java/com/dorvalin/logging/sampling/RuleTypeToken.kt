/*
 * Captures the full generic map-of-rule-lists type, which erasure would otherwise lose, so Gson
 * can deserialize rule JSON into it.
 */
package com.dorvalin.logging.sampling

import com.google.gson.reflect.TypeToken

class RuleTypeToken: TypeToken<Map<String, List<Rule>>>()
