/*
 * Timber tree that prints to logcat only while the SDK config's debug flag is on. The flag is read
 * on every call, so switching it takes effect at once.
 */
package com.dorvalin.sdk.freshdesk.logging

import com.dorvalin.sdk.freshdesk.data.SDKConfig

import javax.inject.Inject
import javax.inject.Singleton

import timber.log.Timber

@Singleton
class DebugModeTree @Inject constructor(private val sdkConfig: SDKConfig) : Timber.DebugTree() {

    override fun isLoggable(tag: String?, priority: Int): Boolean = sdkConfig.debugMode

    override fun log(priority: Int, tag: String?, message: String, t: Throwable?) {
        if (sdkConfig.debugMode) {
            // The caller's tag is dropped, so every line appears under the one fixed tag.
            super.log(priority, "FreshdeskSDK", message, t)
        }
    }
}
