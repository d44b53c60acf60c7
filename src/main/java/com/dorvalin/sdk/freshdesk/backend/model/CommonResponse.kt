package com.dorvalin.sdk.freshdesk.backend.model

/**
 * The envelope of every backend answer: status is "success" when data holds the result.
 */
data class CommonResponse<T>(
    val status: String,
    val data: T?,
    val message: String?
)
