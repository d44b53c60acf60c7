package com.dorvalin.logging.sampling

/**
 * Suspends the current coroutine to delete the stored sessions of the
 * repository's application identifier.
 */
suspend fun Logger.deleteLogsByAppId(){

    // No argument is passed; the repository supplies the application identifier.
    logRepository.deleteSessionsByAppIdentifier()
}
