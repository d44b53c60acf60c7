/*
 * Connection settings; host builds the Retrofit base URL, and the last three fields default to
 * null.
 */
package com.dorvalin.sdk.freshdesk.backend.model

data class BackendConfig(
    val host: String,
    val sdkId: String,
    val accountToken: String,
    val visitorAlias: String? = null,
    val visitorToken: String? = null,
    val jwtToken: String? = null
)
