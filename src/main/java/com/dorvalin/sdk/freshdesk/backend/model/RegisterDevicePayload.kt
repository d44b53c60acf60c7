package com.dorvalin.sdk.freshdesk.backend.model

import com.dorvalin.sdk.freshdesk.data.DeviceMeta

/**
 * Registers a device's push token for a visitor.
 */
data class RegisterDevicePayload(
    val deviceToken: String,
    val deviceMeta: DeviceMeta
)
