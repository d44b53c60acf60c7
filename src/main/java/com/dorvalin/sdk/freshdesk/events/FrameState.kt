package com.dorvalin.sdk.freshdesk.events

import com.google.gson.annotations.SerializedName

/**
 * The widget frame's state, from frame:statechange.
 */
class FrameState(
    @SerializedName("frameState") val state: String
) : FreshdeskEvent {
    override fun name(): String {
        return "com.freshdesk.sdk.FDFrameStateChange"
    }
}
