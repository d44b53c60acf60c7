/*
 * Bundles the settings the web widget is started with, serialized as JSON, with a nested Config
 * for display and header settings.
 */
package com.dorvalin.sdk.freshdesk.data

data class WebWidgetConfig(val token: String, val host: String, val widgetId: String? = null, val jwtAuthToken: String? = null, val contactProperties: ContactProperties = ContactProperties(""), var config: Config = Config(), val open: Boolean = true, val sdkEnvironment: SDKEnvironment) : JsonSerializable() {
    /**
     * content and headerProperty are var, so they can be swapped after construction.
     */
    data class Config(
        internal val fullscreen: Boolean = true,
        var content: Map<String, Any> = mapOf(),
        var headerProperty: Map<String, Any> = mapOf()
    ) : JsonSerializable()
}
