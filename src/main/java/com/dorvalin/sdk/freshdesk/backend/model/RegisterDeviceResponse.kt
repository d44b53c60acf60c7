package com.dorvalin.sdk.freshdesk.backend.model

/**
 * The id the backend gave the device's registration.
 */
data class RegisterDeviceResponse(
    val registrationId: String
)
