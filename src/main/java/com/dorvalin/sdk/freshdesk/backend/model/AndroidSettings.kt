/*
 * Gson maps the JSON key androidPushNotificationEnabled onto notificationsEnabled.
 */
package com.dorvalin.sdk.freshdesk.backend.model

import com.google.gson.annotations.SerializedName

data class AndroidSettings(@SerializedName("androidPushNotificationEnabled") val notificationsEnabled: Boolean)
