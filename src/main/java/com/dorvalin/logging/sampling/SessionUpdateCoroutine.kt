package com.dorvalin.logging.sampling

import timber.log.Timber

/**
 * Suspends the current coroutine to update the current log session in the repository.
 */
suspend fun Logger.updateSession() {

    // Cleared before the repository call so the stored session carries the updated flag.
    logSession.pendingEvaluation = false
    Timber.d("Pending evaluation flag cleared for session ${logSession.sessionId}")

    val updated = logRepository.updateSession(logSession)
    Timber.d("Session updated: $updated")
}
