package com.dorvalin.sdk.freshdesk.backend.model

/**
 * The SDK's remote configuration, as the backend's config endpoint returns it.
 */
data class RemoteConfig(
    val webChatConfig: WebChatConfig
)
