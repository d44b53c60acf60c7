package com.dorvalin.sdk.freshdesk.backend.model

/**
 * What the widget's user.get() resolves with: {"data":{...}}, data null when there is no user.
 */
data class UserResponse(
    val data: User?
)
