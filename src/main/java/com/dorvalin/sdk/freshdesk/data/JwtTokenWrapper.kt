/*
 * Wraps a JWT auth token so it can be serialised to JSON.
 */
package com.dorvalin.sdk.freshdesk.data

data class JwtTokenWrapper(val jwtAuthToken: String) : JsonSerializable()
