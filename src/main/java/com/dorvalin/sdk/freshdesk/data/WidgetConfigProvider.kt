/*
 * Builds the WebWidgetConfig for the web widget from the current SDKConfig, the remote webchat id
 * and a device description. The description is computed once, when the provider is built.
 * widgetConfig is rebuilt on every read and calls remoteConfigProvider each time, so a change made
 * through updateSdkConfig shows up on the next read.
 */
package com.dorvalin.sdk.freshdesk.data

import android.content.Context
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.os.Build
import com.dorvalin.sdk.freshdesk.backend.model.RemoteConfig
import javax.inject.Inject

class WidgetConfigProvider @Inject constructor(
    context: Context,
    var sdkConfig: SDKConfig,
    private val remoteConfigProvider: () -> RemoteConfig,
) {

    /**
     * Null if the package manager cannot find this app's own package; later reads fall back to
     * "Unknown".
     */
    private val packageInfo: PackageInfo? =
        try {
            context.packageManager.getPackageInfo(context.packageName, 0)
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }

    /**
     * Must stay below packageInfo, because initializers run in order and would otherwise see it
     * unset.
     */
    private val sdkEnvironment: SDKEnvironment = run {
        val userAgent = "FreshdeskSDK/1.0.2 (Android; ${Build.VERSION.RELEASE}; ${Build.MODEL}; ${packageInfo?.versionName ?: "Unknown"}; ${context.packageName})"
        val appVersion = packageInfo?.versionName ?: "Unknown"
        val deviceMeta = DeviceMeta(appVersion = appVersion, sdkVersion = "1.0.2")
        SDKEnvironment(mobileSDKCustomHeader = userAgent, deviceMeta = deviceMeta)
    }

    val widgetConfig: WebWidgetConfig
        get() {
        val headerProperty = HashMap<String, Any>()
        headerProperty.putAll(sdkConfig.headerProps)
        // Set after putAll, so a hideChatButton value from headerProps is always replaced with
        // true.
        headerProperty["hideChatButton"] = true  // Start with visibility off.
        return WebWidgetConfig(
            sdkConfig.token, sdkConfig.host, remoteConfigProvider().webChatConfig.webchatId, sdkConfig.jwt, ContactProperties(sdkConfig.locale),
            WebWidgetConfig.Config(headerProperty = headerProperty), sdkEnvironment = sdkEnvironment
        )
    }

    fun updateSdkConfig(newConfig: SDKConfig) {
        sdkConfig = newConfig
    }
}
