package com.dorvalin.sdk.freshdesk.backend.model

/**
 * Removes the registration the backend gave the device.
 */
data class UnRegisterDevicePayload(
    val registrationId: String
)
