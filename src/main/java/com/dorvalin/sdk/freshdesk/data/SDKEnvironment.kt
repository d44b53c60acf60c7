/*
 * Describes the host platform and device, serialized as JSON.
 */
package com.dorvalin.sdk.freshdesk.data

data class SDKEnvironment(
    val platform: String = "Android".lowercase(),
    val mobileSDKCustomHeader: String,
    val deviceMeta: DeviceMeta,
) : JsonSerializable()
