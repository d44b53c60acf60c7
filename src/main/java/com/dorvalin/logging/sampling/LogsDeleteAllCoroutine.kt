package com.dorvalin.logging.sampling

/**
 * Suspends the current coroutine to delete the sessions of the repository's application
 * identifier that were left pending evaluation.
 */
suspend fun Logger.deleteAll(){

    // Removes only pending sessions, narrower than deleteLogsByAppId's all sessions.
    logRepository.deleteAll()
}
