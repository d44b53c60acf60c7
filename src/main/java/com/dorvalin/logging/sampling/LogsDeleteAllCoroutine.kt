package com.dorvalin.logging.sampling

/**
 * Suspends the current coroutine to delete all stored data of the
 * repository's application identifier.
 */
suspend fun Logger.deleteAll(){

    // Removes all stored data, which is wider than deleteLogsByAppId's sessions only.
    logRepository.deleteAll()
}
