/*
 * Saves the logger's current session to its repository, then writes an Android debug log.
 */
package com.dorvalin.logging.sampling

import android.util.Log

internal suspend fun Logger.insertSession() {

    logRepository.insertSession(logSession)

    Log.d("Logger", "${logSession.applicationIdentifier}: Log session is sampled for logging")

}
