package com.dorvalin.sdk.freshdesk.utils

import android.content.Context
import com.dorvalin.sdk.freshdesk.extensions.logError
import timber.log.Timber
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Utility class to read HTML content from assets
 */
@Singleton
internal class AssetReader @Inject constructor(private val appContext: Context) {

    /**
     * Builds the widget HTML by embedding the widget script into the wrapper page from assets.
     * @return The wrapper page with the script inserted, or empty parts where an asset cannot be read
     */
    fun loadWidgetHtml(): String {
        val widgetContent = readAsset("html/widget-mobile-wrapper.html")
        val jsContent =
            """
                <script>
                ${readAsset("js/widget-mobile.js")}
                </script>
            """.trimIndent()
        // The script replaces the first %s in the wrapper, so any other literal percent sign in
        // the wrapper must be written %%. An unreadable wrapper gives an empty result.
        return String.format(widgetContent, jsContent)
    }

    /**
     * Returns an empty string on IOException. Lines are joined with "\n", so a trailing newline is
     * dropped.
     */
    private fun readAsset(fileName: String): String {
        val stringBuilder = StringBuilder()
        try {
            appContext.assets.open(fileName).use { inputStream ->
                BufferedReader(InputStreamReader(inputStream, Charsets.UTF_8)).use { reader ->
                    stringBuilder.append(reader.lineSequence().joinToString("\n"))
                }
            }
        } catch (e: IOException) {
            Timber.logError("FreshdeskSDK", "Error reading file: $fileName, ${e.stackTraceToString()}")
        }
        return stringBuilder.toString()
    }
}
