/*
 * Same input gives the same output on every run and every device.
 */
package com.dorvalin.logging.sampling

import java.nio.ByteBuffer
import java.security.MessageDigest

/**
 * Hashes an identifier to a number from 0 to 1, the same number every time for the same
 * identifier, so that a rule decides the same way for it.
 */
internal object SamplingHasher {
    fun hash(uniqueIdentifier: String): Double {
        val digest = MessageDigest.getInstance("SHA-256").digest(uniqueIdentifier.toByteArray(Charsets.UTF_8))
        // The first four digest bytes are read as a big-endian int, masked to unsigned, and
        // divided by 2^32 − 1: bytes FF FF FF FF give 1.0, and 80 00 00 00 gives about 0.5.
        return (ByteBuffer.wrap(digest).int.toLong() and 0xFFFFFFFFL) / 0xFFFFFFFFL.toDouble()
    }
}
