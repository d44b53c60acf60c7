/*
 * Describes the device and app, with OS fields defaulting from android.os.Build and falling back
 * to "Unknown" when null.
 */
package com.dorvalin.sdk.freshdesk.data

import android.os.Build

data class DeviceMeta(
    val os: String = "Android",
    val osVersion: String = Build.VERSION.RELEASE ?: "Unknown",
    val deviceModel: String = Build.MODEL ?: "Unknown",
    val manufacturer: String = Build.MANUFACTURER ?: "Unknown",
    val appVersion: String,
    val sdkVersion: String,
) : JsonSerializable()
