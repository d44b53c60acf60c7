/*
 * Checks the sampling rules of the logging library: Rule.decide on rates and identifiers,
 * shouldSample on a list of rules matched by an entry's level, and a Logger that loads rules from
 * JSON and decides per session and per entry. Loggers get an uploader that never sends anything,
 * so only local decisions are tested, and applyRule must come before addEvaluator and
 * startSampling.
 */
package com.dorvalin.logging.sampling

import com.dorvalin.logging.LogUploader
import com.dorvalin.logging.log.LogEntry
import com.dorvalin.logging.log.LogSession
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class SamplingRulesTest {
    /**
     * Reports every upload as successful without sending anything, so a Logger here never needs a
     * network.
     */
    private object NoUpload : LogUploader {
        override suspend fun uploadLogs(entries: List<LogEntry>) = true
        override suspend fun uploadSessions(sessions: List<LogSession>) = true
    }

    /**
     * Entries differ only in level, so the rule tests vary nothing else.
     */
    private fun entry(level: String) = LogEntry(0, "now", "session", level, "payload")

    private fun newLogger() = Logger.getNewInstance(RuntimeEnvironment.getApplication(), "rules", NoUpload)

    @Test
    fun rateZeroNeverSamplesAndRateOneAlwaysDoes() {
        // Repeated 100 times so that a rate deciding at random would fail at least once; a rate
        // above one, such as 5.0, behaves like one even with a null identifier.
        repeat(100) {
            assertTrue(Rule(1.0f, null).decide("id$it"))
            assertTrue(Rule(5.0f, null).decide(null))
            assertFalse(Rule(0.0f, null).decide(null))
        }
    }

    @Test
    fun anIdentifierIsDecidedTheSameWayEveryTimeAndHalfOfThemAtRateOneHalf() {
        val rule = Rule(0.5f, null)
        // The same 1000 identifiers decided twice must give identical lists, and at rate 0.5
        // between 400 and 600 of them are kept.
        val decisions = (1..1000).map { id -> rule.decide("user$id") }
        assertEquals(decisions, (1..1000).map { id -> rule.decide("user$id") })
        assertTrue(decisions.count { it } in 400..600)
    }

    @Test
    fun criteriaPickTheRuleOfTheEntryLevel() {
        val rules = listOf(
            Rule(0.0f, mapOf("priority" to "INFO")),
            Rule(1.0f, mapOf("priority" to "ERROR")),
        )
        assertTrue(entry("ERROR").shouldSample(rules))
        assertFalse(entry("INFO").shouldSample(rules))
        // A level that matches no rule's criteria, such as VERBOSE, is not sampled.
        assertFalse(entry("VERBOSE").shouldSample(rules))
        // Appending a rule without criteria at rate zero turns the ERROR entry off even though the
        // ERROR rule has rate one; an empty rule list samples nothing.
        assertFalse(entry("ERROR").shouldSample(rules + Rule(0.0f, null)))
        assertFalse(entry("ERROR").shouldSample(emptyList()))
    }

    @Test
    fun unparsableRulesFallBackToTheDefaultsWhichKeepHalfTheSessionsAndOnlyErrors() {
        var sampledSessions = 0
        repeat(40) {
            val logger = newLogger()
            // An unreadable rule string makes the logger use its defaults, under which a sampled
            // session keeps only ERROR entries.
            logger.applyRule("{not json")
            logger.startSampling(emptyMap())
            if (logger.sample { level = "ERROR" }) {
                sampledSessions++
                assertFalse(logger.sample { level = "INFO" })
                assertFalse(logger.sample { level = "WARN" })
                assertFalse(logger.sample { level = "DEBUG" })
            }
            logger.flushBlocking()
        }
        // Each of 40 sessions is kept with chance one half and both outcomes must occur; all 40
        // coming out alike has odds of 2 in 2^40.
        assertTrue(sampledSessions in 1..39)
    }

    @Test
    fun anEvaluatorWithoutARuleStopsSampling() {
        val logger = newLogger()
        logger.applyRule("""{"session":[{"samplingRate":1.0}],"log":[{"samplingRate":1.0}]}""")
        // The evaluator's ruleId names a rule that the applied set lacks, which stops sampling
        // even for ERROR with both rates at one.
        logger.addEvaluator(object : SamplingRuleEvaluator {
            override val uniqueId: String? = null
            override val ruleId = "user"
            override fun applySamplingCriteria(criteria: Map<String, String>) = true
        })
        logger.startSampling(emptyMap())
        assertFalse(logger.sample { level = "ERROR" })
    }

    @Test(expected = IllegalStateException::class)
    fun evaluatorsNeedARuleSetFirst() {
        // A LogEntry can be passed as an evaluator, and adding one before any applyRule throws
        // IllegalStateException.
        newLogger().addEvaluator(entry("ERROR"))
    }
}
