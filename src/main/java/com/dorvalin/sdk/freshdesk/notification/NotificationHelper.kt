/*
 * Shows and cancels SDK conversation notifications built from push message data, and registers or
 * unregisters the device with the backend. Incoming data carries a JSON "content" entry, which
 * jsonToMap parses into a string map. Its fields supply both the notification text and a
 * PendingIntent that opens SDKWebViewActivity for the topic. The config is read from storage when
 * the singleton is built, and init then creates the channel with that config's importance.
 * Registration state is the stored session id: uploadPushToken sets it after a successful
 * register, and unregisterDevice clears it.
 */
package com.dorvalin.sdk.freshdesk.notification

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import com.dorvalin.sdk.freshdesk.R
import com.dorvalin.sdk.freshdesk.backend.repository.BackendRepository
import com.dorvalin.sdk.freshdesk.core.ScopeLauncher
import com.dorvalin.sdk.freshdesk.extensions.logDebug
import com.dorvalin.sdk.freshdesk.storage.SdkStorage
import com.dorvalin.sdk.freshdesk.ui.SDKWebViewActivity
import com.dorvalin.sdk.freshdesk.utils.AppInfoUtils
import com.dorvalin.sdk.freshdesk.utils.jsonToMap
import com.google.gson.JsonParseException
import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber

@Singleton
internal class NotificationHelper @Inject constructor(
    private val context: Context,
    private val preferences: SdkStorage,
    private val sdkScope: ScopeLauncher,
    private val repository: BackendRepository
) {
    companion object {
        private const val NOTIF_CHANNEL_ID = "fd_conv_notif_ch"
    }

    /**
     * Read once at construction from a fixed storage key. Both a missing entry and a
     * JsonParseException yield the shared default, so a stored value that Gson cannot parse does
     * not stop construction.
     */
    private var config: NotificationConfig = try {
        preferences.getSerializable("pref_key_notif_config", NotificationConfig::class.java)
            ?: NotificationConfig.default
    } catch (ex: JsonParseException) {
        Timber.logDebug("FreshdeskSDK", ex.toString())
        NotificationConfig.default
    }

    /**
     * This must come after the config initialiser, because property initialisers and init blocks
     * run in declaration order and the channel reads config.importance.
     */
    init {
        createNotificationChannel()
    }

    /**
     * Replaces only the in-memory config, and nothing is written back to storage. Icons and
     * priority apply from the next built notification, but the new importance is not applied to a
     * channel that already exists.
     */
    fun setConfig(config: NotificationConfig) {
        this.config = config
    }

    /**
     * Puts the app's name in place of the {{app_name}} placeholder in the localized string, which
     * becomes the notification's sub text.
     */
    private fun getSupportMessageTitle() = context.getString(R.string.fd_sdk_support_message_title)
        .replace("{{app_name}}", AppInfoUtils.getAppName(context))

    fun ensureNotificationChannel() {
        // The comparison is strictly greater than O, so the call is skipped on API 26 and below.
        // On those levels only the channel created in init is relied on.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
            createNotificationChannel()
        }
    }

    private fun createNotificationChannel() {
        val notificationManager: NotificationManager = context.getSystemService(
            Context.NOTIFICATION_SERVICE
        ) as NotificationManager
        // A channel is created only when none with this id exists, so repeated calls leave the
        // first importance in place.
        if (notificationManager.getNotificationChannel(NOTIF_CHANNEL_ID) == null) {
            Timber.logDebug("FreshdeskSDK", "Creating Notification channel")
            notificationManager.createNotificationChannel(
                NotificationChannel(
                    NOTIF_CHANNEL_ID, "Conversations",
                    config.importance
                )
            )
        }
    }

    /**
     * The title and text come from the "topic_name" and "body" fields and are null when notifData
     * is null. Auto-cancel dismisses the notification when it is tapped.
     */
    private fun buildNotification(notifData: Map<String, String?>?, intent: PendingIntent): NotificationCompat.Builder {
        return NotificationCompat.Builder(context, NOTIF_CHANNEL_ID)
            .setSmallIcon(config.smallIconResId)
            .setLargeIcon(ContextCompat.getDrawable(context, config.largeIconResId)?.toBitmap())
            .setContentTitle(notifData?.get("topic_name"))
            .setSubText(getSupportMessageTitle())
            .setContentText(notifData?.get("body"))
            .setTicker(notifData?.get("body"))
            .setAutoCancel(true)
            .also {
                // The per-notification priority is set only up to API 26. Above that level it is
                // not set here, and the channel's importance is used instead.
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
                    it.priority = config.priority
                }
            }
            .setContentIntent(intent)
    }

    fun showNotification(messageData: Map<String, String?>) {
        Timber.logDebug("FreshdeskSDK", messageData.toString())
        // A missing "content" entry leaves notifData null. A notification is still posted, with no
        // title or body and an intent without topic extras.
        val notifData: Map<String, String?>? = messageData["content"]?.jsonToMap()
        ensureNotificationChannel()
        val pendingIntent = createPendingIntent(notifData)
        val builder = buildNotification(notifData, pendingIntent)
        val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // The id is the current time in milliseconds truncated to 32 bits. Calls made in different
        // milliseconds get different ids, so they post separate notifications instead of replacing
        // one.
        nm.notify(System.currentTimeMillis().toInt(), builder.build())
    }

    fun cancelAllNotifications() {
        val nm = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // Cancels every notification this app has posted, not only the ones posted by this helper.
        nm.cancelAll()
    }

    /**
     * Returns true only when the parsed content has "source" equal to "freshdesk_user". Missing
     * content or a missing source gives false.
     */
    fun isFromFreshdeskUser(messageData: Map<String, String?>): Boolean {
        val notifData: Map<String, String?>? = messageData["content"]?.jsonToMap()
        val source = notifData?.get("source")
        return source == "freshdesk_user"
    }

    private fun createPendingIntent(notifData: Map<String, String?>?): PendingIntent {
        val intent = Intent(context, SDKWebViewActivity::class.java).apply {
            // CLEAR_TOP together with SINGLE_TOP reuses an existing SDKWebViewActivity at the top
            // of the stack instead of stacking a new one. NEW_TASK allows starting it from a
            // non-activity context.
            flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
            notifData?.let {
                putExtra("topic_name", it["topic_name"] ?: "")
                putExtra("topic_id", it["topic_id"] ?: "")
            }
        }

        // The request code is the hash of the topic id, so notifications for the same topic share
        // one PendingIntent, and FLAG_UPDATE_CURRENT overwrites its extras. With no topic id the
        // code is "0".hashCode(), which is 48, and all such notifications share it.
        val requestCode = notifData?.get("topic_id") ?: "0"
        return PendingIntent.getActivity(
            context, requestCode.hashCode(),
            intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
    }

    /**
     * Runs in the SDK scope. With no session id it reports true without any backend call.
     * Otherwise the session id is cleared whatever the backend result, and the callback receives
     * that result's isSuccess.
     */
    internal fun unregisterDevice(callback: ((Boolean) -> Unit)? = null) {
        sdkScope.launchInScope {
            val uuid = preferences.getSessionId()
            if (uuid == null) {
                Timber.i("Device not registered for notifications.")
                callback?.invoke(true)
            } else {
                val result = repository.unregisterToken(uuid)
                preferences.setSessionId(null)
                callback?.invoke(result.isSuccess)
            }
        }
    }

    internal fun uploadPushToken() {
        val uuid = preferences.getSessionId()
        // The stored session id is checked synchronously, before any request is launched, so an
        // existing registration is never sent again.
        if (uuid != null) {
            // Token already registered on backend with this UUID.
            Timber.i("Device already registered with id: $uuid")
            return
        }

        val userId = preferences.getUserId()

        // Without a stored user id no request is made; the registration id the backend answers
        // is kept as the session id only on a successful result.
        userId?.let {
            sdkScope.launchInScope {
                val result = repository.registerToken(userId)
                if (result.isSuccess) {
                    // getOrThrow cannot throw here because isSuccess was checked first. The
                    // returned id becomes the session id that unregisterDevice later sends.
                    val token = result.getOrThrow()
                    Timber.i("Uploaded FCM token to server successfully!")
                    preferences.setSessionId(token)
                }
                if (result.isFailure) {
                    Timber.e("Failed to send push token to server!!")
                }
            }
        } ?: Timber.e("FCM Token is null")
    }
}
