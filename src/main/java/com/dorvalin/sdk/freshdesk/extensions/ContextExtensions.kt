package com.dorvalin.sdk.freshdesk.extensions

import android.app.Activity
import android.content.Context
import android.content.Intent
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.dorvalin.sdk.freshdesk.ui.SDKWebViewActivity

/**
 * Send a local broadcast message with optional extra data.
 *
 *
 * @param action the action to be sent with the broadcast.
 */
internal fun Context.sendLocalBroadcast(
    action: String,
    function: (Intent.() -> Unit)? = null
) {
    // Delivered within this process only; the optional block can add extras before sending.
    LocalBroadcastManager.getInstance(this).sendBroadcast(
        if (function==null)
            Intent(action)
        else Intent(action).apply(function)
    )
}

/**
 * Launches the SDKWebViewActivity to display WebView content.
 * Adds the new task flag when not started from an Activity.
 */
internal fun Context.launchWebView() {
    Intent(this, SDKWebViewActivity::class.java).apply {
        // Starting an activity from a non-Activity context, such as the application context,
        // requires a new task. Activity contexts keep the caller's task.
        if (this@launchWebView !is Activity) flags = Intent.FLAG_ACTIVITY_NEW_TASK
    }.also { startActivity(it) }
}
