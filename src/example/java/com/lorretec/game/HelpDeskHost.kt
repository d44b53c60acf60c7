/*
 * Initialises the SDK for a given sdk id and optional jwt, runs the main looper until the init
 * callback has run, and returns how many times it ran.
 */
package com.lorretec.game

import android.content.Context
import com.dorvalin.sdk.freshdesk.FreshdeskSDK
import com.dorvalin.sdk.freshdesk.data.SDKConfig
import com.lorretec.game.standins.HelpDeskBackendStandIn

/**
 * The host's use of the help-desk SDK, initialised against the backend stand-in.
 */
object HelpDeskHost {
    /** Initialises the SDK and runs the main looper until it is ready; answers the callback's calls. */
    fun initialize(context: Context, backend: HelpDeskBackendStandIn, sdkId: String = "sdk-1", jwt: String? = null): Int {
        var callbacks = 0
        FreshdeskSDK.initialize(context, SDKConfig("account-token", backend.host, sdkId, jwt = jwt)) { callbacks++ }
        // idleUntil gives up after 20 seconds, so the result is 0 when the callback never ran.
        HostDevice.idleUntil { callbacks > 0 }
        return callbacks
    }
}
