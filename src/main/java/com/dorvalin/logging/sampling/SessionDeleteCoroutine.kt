package com.dorvalin.logging.sampling

/**
 * Suspends the current coroutine to delete the current log session from the repository.
 */
suspend fun Logger.deleteSession() {
    // Only this logger's current logSession is passed to the repository.
    logRepository.deleteSession(logSession)
}
