/*
 * Extension helpers the SDK uses for window insets, launching intents, JSON parsing, connectivity
 * checks, toasts and bitmaps. enableEdgeToEdge installs an insets listener that delegates to
 * applySystemBarsPadding. openUrl and startActivitySafely both go through tryStartActivity, which
 * turns launch failures into false. runIfNetworkAvailable checks isNetworkAvailable and, for UI
 * operations, reports failure through showToast, which moves the toast onto the main thread. The
 * JSON helpers return an empty map, false or null on bad input rather than throwing.
 */
package com.dorvalin.sdk.freshdesk.utils

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Matrix
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import com.dorvalin.sdk.freshdesk.R
import com.dorvalin.sdk.freshdesk.core.ScopeLauncher
import com.dorvalin.sdk.freshdesk.extensions.logError
import com.google.gson.JsonObject
import com.google.gson.JsonParseException
import com.google.gson.JsonParser
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

internal fun Activity.enableEdgeToEdge() {

    val targetSdk = applicationInfo.targetSdkVersion
    // Both the target SDK and the running OS must be API 35 or later, since that is when the
    // system forces edge-to-edge; on other setups this function changes nothing.
    val isAndroid15 = targetSdk >= Build.VERSION_CODES.VANILLA_ICE_CREAM && Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM

    if (isAndroid15) {
        window.apply {
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            @Suppress("DEPRECATION")
            isNavigationBarContrastEnforced = true
        }

        // Only UI_MODE_NIGHT_YES counts as dark, so an undefined night mode gets the light-bar
        // appearance.
        val isDarkMode =
            (resources.configuration.uiMode and android.content.res.Configuration.UI_MODE_NIGHT_MASK) == android.content.res.Configuration.UI_MODE_NIGHT_YES

        window.decorView.windowInsetsController?.apply {
            // Light flags give dark bar icons for a light theme; both flags are the mask, so dark
            // mode clears them.
            val lightBars = android.view.WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS or android.view.WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS
            setSystemBarsAppearance(if (isDarkMode) 0 else lightBars, lightBars)
        }

        // Only the decor view is padded, so content is kept clear of the system bars and the
        // keyboard without each screen handling insets.
        ViewCompat.setOnApplyWindowInsetsListener(window.decorView) { view, insets ->
            view.applySystemBarsPadding(insets)
        }
    }
}

/**
 * Converts a JSON object string to a map of its keys to string values.
 * Returns an empty map for blank or invalid input.
 */
internal fun String.jsonToMap(): Map<String, String> {
    val json = this
    return if (json.isBlank()) {
        emptyMap()
    } else {
        try {
            val jsonObject = JSONObject(json)
            // optString turns non-string values into text; for example, {"a":1,"b":{"c":2}} gives
            // a="1" and b="{"c":2}". A JSON array throws JSONException and yields an empty map.
            jsonObject.keys().asSequence().associateWith {
                jsonObject.optString(it)
            }
        } catch (e: JSONException) {
            Timber.logError("FreshdeskSDK", e.toString())
            emptyMap()
        }
    }
}

internal fun View.applySystemBarsPadding(insets: WindowInsetsCompat): WindowInsetsCompat {
    // When several inset types are combined, each side takes the largest of them; for example,
    // with a 48px navigation bar and a 300px keyboard open, the bottom padding is 300.
    val systemBarsAndIme =
        insets.getInsets(WindowInsetsCompat.Type.systemBars() or WindowInsetsCompat.Type.ime())
    setPadding(
        systemBarsAndIme.left,
        systemBarsAndIme.top,
        systemBarsAndIme.right,
        systemBarsAndIme.bottom
    )
    // Consuming the insets stops child views from receiving them and padding a second time.
    return WindowInsetsCompat.CONSUMED
}

internal fun isValidJson(jsonString: String): Boolean {
    return try {
        // Only a JSON object passes; an array such as "[]" or a blank string throws and gives
        // false.
        JSONObject(jsonString)
        true
    } catch (e: JSONException) {
        Log.e("FreshdeskSDK", e.toString())
        false
    }
}

internal fun Context.tryStartActivity(intent: Intent): Boolean {
    return try {
        startActivity(intent)
        true
    } catch (e: ActivityNotFoundException) {
        /**
         * ActivityNotFoundException -> SDK or the app/activity that calls this function does not
         * have a registered Activity to handle the provided intent.
         */
        Timber.logError(
            "FreshdeskSDK",
            "No activities found to handle this intent from the SDK: ${e.message}"
        )
        false
    } catch (e: Exception) {
        Timber.logError(
            "FreshdeskSDK",
            "Failed to start intent: ${e.message}"
        )
        false
    }
}

internal fun Context.startActivitySafely(intent: Intent): Boolean {
    return try {
        tryStartActivity(intent)
    } catch (e: Exception) {
        Timber.d(e.toString())
        false
    }
}

/**
 * Opens the given URL in a new task; does nothing for a null or blank URL.
 * @return `true` if an activity was started, `false` otherwise
 */
internal fun Context.openUrl(url: String?): Boolean {
    var started = false
    if (!url.isNullOrBlank()) {
        try {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            // NEW_TASK is required when the receiver is not an Activity, for example the
            // application context; starting an activity without it from such a context throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            started = tryStartActivity(intent)
        } catch (e: Exception) {
            Timber.d(e.toString())
        }
    }
    return started
}

internal fun Bitmap.rotateBitmap(degrees: Float): Bitmap {
    val matrix = Matrix()
    matrix.postRotate(degrees)
    // Returns a new bitmap sized to fit the rotated image; a 400x300 bitmap rotated by 90 degrees
    // becomes 300x400. With 0 degrees Android may return the source bitmap itself.
    return Bitmap.createBitmap(this, 0, 0, width, height, matrix, true)
}

/**
 * Shows a short toast, posting to the main thread when called from another thread.
 */
internal fun Context.showToast(message: String) {
    val action = {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    // A toast must be created on a thread with a Looper, so calls from background threads are
    // posted to the main looper.
    if (Looper.getMainLooper().isCurrentThread) action()
    else Handler(Looper.getMainLooper()).post(action)
}

/**
 * Gets network status.
 * @return `true` if a network is connected, `false` otherwise
 */
internal val Context.isNetworkAvailable: Boolean
    get() = (getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager)
        ?.let { manager -> manager.activeNetwork?.let { manager.getNetworkCapabilities(it) } }
        ?.run { hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) && hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) } == true

internal fun Context.runIfNetworkAvailable(isUiOperation: Boolean = false, block: () -> Unit) {
    if (isNetworkAvailable) {
        // The block runs synchronously on the caller's thread. When there is no network it is
        // simply skipped, not queued.
        block.invoke()
    } else {
        Timber.logError("FreshdeskSDK", "No internet connection. Please check your internet connection and try again.")
        if (isUiOperation) showToast(getString(R.string.err_no_network))
    }
}

/**
 * Unlike showToast, the default duration here is LENGTH_LONG and the text comes from a string
 * resource.
 */
internal fun ScopeLauncher.showToastResAsync(context: Context, @StringRes resId: Int, duration: Int = Toast.LENGTH_LONG) {
    launchUi {
        Toast.makeText(context, context.getString(resId), duration).show()
    }
}

internal fun parseJsonObject(string: String?): JsonObject? {
    // null and "" return null without parsing. A whitespace-only string parses to JsonNull, and
    // asJsonObject then throws IllegalStateException, which also gives null.
    return if (string.isNullOrEmpty()) {
        null
    } else try {
        JsonParser.parseString(string.stripNewlines()).asJsonObject
    } catch (e: JsonParseException) {
        Log.d("FreshdeskSDK", "JsonParseException: ${e.message}")
        null
    } catch (e: IllegalStateException) {
        // Valid JSON that is not an object, such as an array.
        Log.d("FreshdeskSDK", "Not a JSON object: ${e.message}")
        null
    }
}

internal fun String.stripNewlines(): String {
    // The regex removes whitespace around every quoted string, then all newlines are removed; for
    // example, { "a": "b" } becomes {"a":"b"}. Whitespace not next to a quote, such as before a
    // number, is kept.
    val regex = Regex("\\s*\"(.*?)\"\\s*")
    return replace(regex, "\"$1\"").replace("\n", "")
}
