/*
 * Wraps a synchronized LinkedHashMap behind AbstractMutableMap, so put and entries go straight to
 * the backing map and the operations AbstractMutableMap builds on them reach the same map.
 */
package com.dorvalin.logging

import com.dorvalin.dagger.workmanager.factory.FreshworksWorkerFactory
import java.util.Collections
import java.util.LinkedHashMap
import kotlin.collections.AbstractMutableMap

// Thread-safe, insertion-ordered map of worker factories keyed by string.
class WorkerFactoryMap : AbstractMutableMap<String, FreshworksWorkerFactory>() {

    /**
     * Keeps keys in first-insertion order, and a put on an existing key replaces its value without
     * moving it.
     */
    private val factories: MutableMap<String, FreshworksWorkerFactory> =
        Collections.synchronizedMap(LinkedHashMap())

    /**
     * Returns the factory previously stored under the key, or null if there was none.
     */
    override fun put(key: String, value: FreshworksWorkerFactory): FreshworksWorkerFactory? {
        return factories.put(key, value)
    }

    override val entries: MutableSet<MutableMap.MutableEntry<String, FreshworksWorkerFactory>>
        get() = factories.entries
}
