/*
 * Checks a throwable and at most eight nested causes for a stack frame whose class name starts
 * with the prefix.
 */
package com.dorvalin.sdk.freshdesk.core

private const val MAX_CAUSE_DEPTH = 8

internal fun Throwable.isCausedBy(packagePrefix: String, depth: Int = 0): Boolean {
    if (stackTrace.any { it.className.startsWith(packagePrefix) }) return true
    val parent = cause ?: return false
    if (parent === this || depth >= MAX_CAUSE_DEPTH) return false
    return parent.isCausedBy(packagePrefix, depth + 1)
}
