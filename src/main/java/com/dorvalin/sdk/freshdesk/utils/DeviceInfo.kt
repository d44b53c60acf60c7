package com.dorvalin.sdk.freshdesk.utils

import android.content.Context
import android.os.Build
import com.dorvalin.sdk.freshdesk.extensions.logError
import timber.log.Timber

/**
 * Collects basic device and app metadata.
 */
internal object DeviceInfo {

    /**
     * Keys used in the device info map
     */
    private const val KEY_MANUFACTURER = "manufacturer"
    private const val KEY_MODEL = "model"
    private const val KEY_OS = "os"
    private const val KEY_OS_VERSION = "os_version"
    private const val KEY_OS_VERSION_CODE = "os_version_code"
    private const val KEY_APP_VERSION = "app_version"
    private const val KEY_APP_VERSION_CODE = "app_version_code"
    private const val KEY_SDK_VERSION_CODE = "sdk_version_code"


    /**
     * Returns a map containing key technical details about the user's device and app.
     *
     * @param context [Context] used to access app version info
     * @return Map of device metadata keys and values
     */
    fun getDeviceInfo(context: Context): Map<String, String> {
        // Entries are added one by one, so after an exception the map keeps those already set.
        val infoMap = HashMap<String, String>()
        // Never returns null; a failure is logged and the partial or empty map is returned.
        try {
            val manufacturer = Build.MANUFACTURER
            val model = Build.MODEL
            val osVersion = Build.VERSION.RELEASE
            // API level as a number, for example 34, stored as text.
            val osVersionCode = Build.VERSION.SDK_INT

            infoMap[KEY_MANUFACTURER] = manufacturer
            infoMap[KEY_MODEL] = model
            infoMap[KEY_OS] =
                "android"  // Hardcoded android as this is android code.
            infoMap[KEY_OS_VERSION] = osVersion
            infoMap[KEY_OS_VERSION_CODE] = osVersionCode.toString()

            // Get app version and version code
            infoMap[KEY_APP_VERSION] = AppInfoUtils.getVersionName(context)
            // "-1" and "unknown" appear here when package info cannot be read.
            infoMap[KEY_APP_VERSION_CODE] = AppInfoUtils.getVersionCode(context).toString()
            // Fixed value, not read from the build.
            infoMap[KEY_SDK_VERSION_CODE] = "102"
        } catch (e: Exception) {
            Timber.logError("FreshdeskSDK", "getDeviceInfo " + e.stackTraceToString())
        }
        return infoMap
    }
}
