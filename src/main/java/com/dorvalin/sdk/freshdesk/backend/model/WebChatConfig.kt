package com.dorvalin.sdk.freshdesk.backend.model

/**
 * Configured parameters for the webchat widget.
 * @property webchatId Unique identifier of the webchat.
 * @property accountId Account id.
 * @property productId Product id.
 * @property contentConfig Content configuration.
 * @property appearanceConfig Appearance configuration of the widget.
 * @property advancedOptionsConfig Advanced options configuration.
 * @property createdTime Time of creation.
 * @property updatedTime Time of the last update.
 * @property userAuthenticationEnforcedState User authentication enforcement state.
 */
data class WebChatConfig(
    val webchatId: String,
    val accountId: Long,
    val productId: Long,
    val contentConfig: ContentConfig,
    val appearanceConfig: AppearanceConfig,
    val advancedOptionsConfig: AdvancedOptionsConfig,
    val createdTime: Long,
    val updatedTime: Long,
    val userAuthenticationEnforcedState: String
)
