/*
 * Holds the settings used to build SDK notifications: a sound flag, small and large icon
 * resources, a priority and a channel importance. The defaults are the launcher foreground
 * drawable and high priority and importance.
 */
package com.dorvalin.sdk.freshdesk.notification

import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import com.dorvalin.sdk.freshdesk.R
import com.dorvalin.sdk.freshdesk.data.JsonSerializable

/**
 * Config for notifications in the SDK.
 */
data class NotificationConfig(
    val soundEnabled: Boolean = true,
    val smallIconResId: Int = R.drawable.ic_launcher_foreground,
    val largeIconResId: Int = R.drawable.ic_launcher_foreground,
    val priority: Int = NotificationCompat.PRIORITY_HIGH,
    val importance: Int = NotificationManagerCompat.IMPORTANCE_HIGH
) : JsonSerializable() {
    companion object {
        /**
         * Created on first access and reused afterwards. The helper falls back to it when storage
         * has no config or the stored JSON fails to parse.
         */
        val default: NotificationConfig by lazy { NotificationConfig() }
    }
}
