/*
 * Takes every navigation out of the WebView. mailto: links become an email send intent and all
 * others go to openUrl; the helper's Boolean is returned as the override decision.
 */
package com.dorvalin.sdk.freshdesk.ui

import android.content.Context
import android.content.Intent
import android.webkit.DownloadListener
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.dorvalin.sdk.freshdesk.utils.openUrl
import com.dorvalin.sdk.freshdesk.utils.tryStartActivity

internal open class MailtoAwareWebViewClient(private val context: Context) : WebViewClient(),
    DownloadListener {
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val href = request.url.toString()

        return if (href.startsWith("mailto:")) {
            val mailIntent = buildMailIntent(href)
            context.tryStartActivity(mailIntent)
        } else {
            context.openUrl(href)
        }
    }

    private fun buildMailIntent(href: String): Intent {
        val mailIntent = Intent(Intent.ACTION_SEND)
        // Everything after mailto: becomes one recipient, so mailto:X?subject=Y gives the single
        // recipient X?subject=Y.
        mailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf(href.substring("mailto:".length)))
        // NEW_TASK lets the intent start from a context that is not an Activity.
        mailIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        mailIntent.type = "message/rfc822"

        return mailIntent
    }

    /**
     * Download callbacks are accepted and ignored.
     */
    override fun onDownloadStart(
        url: String?,
        userAgent: String?,
        contentDisposition: String?,
        mimetype: String?,
        contentLength: Long
    ) {
    }
}
