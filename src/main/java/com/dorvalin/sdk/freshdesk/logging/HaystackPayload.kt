/*
 * JSON body that pairs one Meta block about the sender with a list of Events. The @SerializedName
 * keys fix the wire names, so renaming a Kotlin property leaves the JSON unchanged; every field is
 * nullable and defaults to null.
 */
package com.dorvalin.sdk.freshdesk.logging

import com.dorvalin.sdk.freshdesk.data.JsonSerializable
import com.google.gson.annotations.SerializedName

internal data class HaystackPayload(
    @SerializedName("meta") var meta: Meta? = null,
    @SerializedName("events") var events: List<Event>? = null,
) : JsonSerializable() {

    /**
     * One log entry with a Long e_ts timestamp; the three err_ fields carry the error's type,
     * stack trace and message.
     */
    internal data class Event(
        @SerializedName("e_ts") var timestamp: Long? = null,
        @SerializedName("message") var message: String? = null,
        @SerializedName("err_type") var errorType: String? = null,
        @SerializedName("err_stack") var errorStackTrace: String? = null,
        @SerializedName("err_msg") var errorMessage: String? = null,
    )

    /**
     * The ua_ fields hold client name, version, OS, OS version and connectivity; the rest identify
     * account, region, app type, app version and user.
     */
    internal data class Meta(
        @SerializedName("ua_n") var userAgentName: String? = null,
        @SerializedName("ua_v") var userAgentVersion: String? = null,
        @SerializedName("ua_os") var userAgentOS: String? = null,
        @SerializedName("ua_ov") var userAgentOSVersion: String? = null,
        @SerializedName("ua_c") var userAgentConnectivity: String? = null,
        @SerializedName("acc_id") var accountId: String? = null,
        @SerializedName("acc_region") var accountRegion: String? = null,
        @SerializedName("app_type") var appType: String? = null,
        @SerializedName("app_version") var appVersion: String? = null,
        @SerializedName("user_id") var userId: String? = null,
    )
}
