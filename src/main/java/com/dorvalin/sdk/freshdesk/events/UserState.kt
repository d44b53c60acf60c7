/*
 * Deserialization target for user state-change payloads, read from the "userState" JSON key; the
 * companion holds the known state strings, and every instance reports the same event name.
 */
package com.dorvalin.sdk.freshdesk.events

import com.google.gson.annotations.SerializedName

open class UserState(
    @SerializedName("userState") open val state: String
) : FreshdeskEvent {
    companion object {
        const val AUTHENTICATED = "authenticated"
        const val NOT_AUTHENTICATED = "not_authenticated"
        const val JWT_ABSENT = "jwt_not_present"
        const val AUTH_EXPIRED = "auth_expired"
        const val UNDEFINED = "undefined"

        const val INITIALIZED = "initialized"
        const val LOADED = "loaded"
        const val IDENTIFIER_UPDATED = "identifier_updated"
    }

    override fun name(): String {
        return "com.freshdesk.sdk.FDUserStateChange"
    }
}
