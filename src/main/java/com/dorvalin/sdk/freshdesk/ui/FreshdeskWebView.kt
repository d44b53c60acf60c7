/*
 * Hosts the support widget in one injected singleton WebView, which loads bundled HTML and exposes
 * a native bridge to its JavaScript. Construction fixes the settings, clears cookies and routes
 * downloads to the SDK link handler. loadScript then loads the HTML against the configured host
 * and installs fresh page and chrome clients on every call. Native code pushes scripts and promise
 * callbacks in through evaluateJS and evaluatePromise, both run through runOnMainThread. The
 * chrome client logs console output, sends new-window links to a link handler or openUrl, and
 * hands file-input requests to a weakly held FileChooser.
 */
package com.dorvalin.sdk.freshdesk.ui

import android.content.Context
import android.net.Uri
import android.os.Message
import android.webkit.ConsoleMessage
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.dorvalin.sdk.freshdesk.FreshdeskSDK
import com.dorvalin.sdk.freshdesk.core.JSPromiseCallback
import com.dorvalin.sdk.freshdesk.core.WidgetJsEvaluator
import com.dorvalin.sdk.freshdesk.core.WidgetToNativeBridge
import com.dorvalin.sdk.freshdesk.data.SDKConfig
import com.dorvalin.sdk.freshdesk.extensions.logDebug
import com.dorvalin.sdk.freshdesk.extensions.logError
import com.dorvalin.sdk.freshdesk.extensions.logInfo
import com.dorvalin.sdk.freshdesk.extensions.logWarning
import com.dorvalin.sdk.freshdesk.extensions.runOnMainThread
import com.dorvalin.sdk.freshdesk.utils.AssetReader
import com.dorvalin.sdk.freshdesk.utils.openUrl
import java.lang.ref.WeakReference
import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber

@Singleton
internal class FreshdeskWebView @Inject constructor(
    context: Context,
    private val sdkConfig: SDKConfig,
    widgetToNativeBridge: WidgetToNativeBridge,
    private val scriptLoader: AssetReader
) :
    WebView(context, null), WidgetJsEvaluator {

    /**
     * Held weakly so this singleton does not keep the registered chooser reachable; it is empty
     * until setFileChooser is called, and again once the chooser is collected.
     */
    private var fileChooser = WeakReference<FileChooser?>(null)

    init {
        // This is a static call, so it switches off remote debugging for every WebView in the
        // process, not just this one.
        WebView.setWebContentsDebuggingEnabled(false)
        settings.javaScriptEnabled = true
        settings.useWideViewPort = false
        // Multiple-window support plus automatic window opening let target=_blank links and
        // window.open reach onCreateWindow in FreshdeskChromeClient.
        settings.setSupportMultipleWindows(true)
        settings.setSupportZoom(false)
        isHorizontalScrollBarEnabled = false
        overScrollMode = OVER_SCROLL_NEVER
        settings.displayZoomControls = false
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.domStorageEnabled = true
        settings.allowContentAccess = true
        settings.allowFileAccess = true
        settings.cacheMode = WebSettings.LOAD_NO_CACHE

        // The bridge becomes the global WidgetGlobalInterface in page JavaScript; it is registered
        // in init, before any page is loaded.
        addJavascriptInterface(widgetToNativeBridge, "WidgetGlobalInterface")

        // CookieManager is process-wide, so each new instance also clears cookies set by any other
        // WebView in the app.
        CookieManager.getInstance().removeAllCookies(null)
        setDownloadListener { url, userAgent, contentDisposition, mimetype, contentLength ->
            handleDownload(
                context,
                url,
                userAgent,
                contentDisposition,
                mimetype,
                contentLength,
            )
        }
    }

    /**
     * Only url is used. When getLinkHandler returns a handler, apply yields that non-null handler
     * and the fallback is skipped; only a null handler leads to openUrl.
     */
    private fun handleDownload(
        context: Context,
        url: String,
        userAgent: String,
        contentDisposition: String,
        mimetype: String,
        contentLength: Long,
    ) {
        runOnMainThread {
            FreshdeskSDK.sdkCore.getLinkHandler()?.apply {
                handleLink(url)
            } ?: kotlin.run {
                context.openUrl(url)
            }
        }
    }

    /**
     * Exposes promiseInterface to page JavaScript under interfaceName; no script is run here.
     */
    override fun evaluatePromise(promiseInterface: JSPromiseCallback, interfaceName: String) {
        runOnMainThread {
        addJavascriptInterface(promiseInterface, interfaceName)
        }
    }

    /**
     * The optional Kotlin callback is wrapped in a ValueCallback that receives the script's result
     * as a JSON-encoded string; with no callback the result is dropped.
     */
    override fun evaluateJS(javascript: String, callback: ((String) -> Unit)?) {
        runOnMainThread {
        evaluateJavascript(javascript, callback?.let { ValueCallback { callback.invoke(it) } })
        }
    }

    /**
     * Relative URLs and same-origin checks in content resolve against sdkConfig.host. Clients are
     * replaced on each call, so only the latest onFinished and onError are invoked.
     */
    fun loadContent(
        content: String,
        onFinished: ((FreshdeskWebView) -> Unit)? = null,
        onError: ((Int) -> Unit)? = null
    ) {
        runOnMainThread {
        loadDataWithBaseURL(sdkConfig.host, content, "text/html", null, "")
        webViewClient = object : MailtoAwareWebViewClient(context) {
            override fun onPageFinished(view: WebView?, url: String?) {
                super.onPageFinished(view, url)
                    onFinished?.invoke(this@FreshdeskWebView)
            }

            override fun onReceivedError(
                view: WebView?,
                request: WebResourceRequest?,
                error: WebResourceError?
            ) {
                super.onReceivedError(view, request, error)
                    // A null error is reported as code 0.
                    onError?.invoke(error?.errorCode ?: 0)
            }
        }
        webChromeClient = FreshdeskChromeClient(context)
    }
    }

    fun loadScript() {
        // Log-only callbacks: a finished load writes a debug line, and a failed one logs the
        // WebView error code.
        loadContent(scriptLoader.loadWidgetHtml(), PageLoadedLogger, LoadErrorLogger)
    }

    /**
     * Overrides WebView.reload, so a reload loads the bundled widget HTML again instead of
     * refreshing the current URL.
     */
    override fun reload() {
        runOnMainThread {
        loadScript()
    }
    }

    /**
     * Objects of the function types that loadContent expects, passed by loadScript.
     */
    object PageLoadedLogger : (FreshdeskWebView) -> Unit {
        private fun logPageLoaded(view: FreshdeskWebView) {
            Timber.d("Web page loaded")
        }

        override fun invoke(view: FreshdeskWebView) = logPageLoaded(view)
    }

    object LoadErrorLogger : (Int) -> Unit {
        private fun logLoadError(code: Int) {
            Timber.e("Error loading page : $code")
        }

        override fun invoke(code: Int) = logLoadError(code)
    }

    /**
     * Replaces any earlier chooser; onShowFileChooser uses whichever one is registered when a file
     * input is opened.
     */
    fun setFileChooser(chooser: FileChooser) {
        fileChooser = WeakReference(chooser)
    }

    /**
     * onShowFileChooser calls setFilePathCallback with the WebView's callback and then
     * launchChooser, always in that order.
     */
    interface FileChooser {
        fun launchChooser()
        fun setFilePathCallback(callback: ValueCallback<Array<Uri>>?)
    }

    /**
     * Custom [WebChromeClient] to support handling console logs and opening in-app links.
     *
     * @constructor Creates a [FreshdeskChromeClient] with the provided context
     *
     * @property context the [Context] used for processing web resource requests
     */
    inner class FreshdeskChromeClient(val context: Context) : WebChromeClient() {

        /**
         * Attaches a new popup [WebView] to the window-creation message and sends it back.
         *
         * @param resultMsg the [message][Message] handed back from [WebChromeClient.onCreateWindow]
         */
        private fun handleNewWindowMessage(resultMsg: Message) {
            val newWebView = createPopupWebView()
            // The message's obj is the WebViewTransport from onCreateWindow. sendToTarget delivers
            // the popup back to WebView, which completes the window creation.
            val transport = resultMsg.obj as WebViewTransport
            transport.webView = newWebView
            resultMsg.sendToTarget()
        }

        /**
         * Creates a new [WebView] to handle pop up launches.
         *
         * @return a new [WebView] instance set to handle page popups
         */
        private fun createPopupWebView(): WebView {
            val newWebView = WebView(context)
            newWebView.settings.javaScriptEnabled = true
            // Navigations inside the popup go to openUrl instead of loading there; its Boolean
            // tells WebView whether the request was taken over.
            newWebView.webViewClient = object : WebViewClient() {
                override fun shouldOverrideUrlLoading(
                    view: WebView?,
                    request: WebResourceRequest?
                ): Boolean {
                    val activity = newWebView.context
                    val href = request?.url?.toString()

                    return activity.openUrl(href)
                }
            }

            return newWebView
        }

        // When enabled, console messages from the page are not logged.
        private fun shouldSuppressErrors(): Boolean {
            return SvgConstants.isEnabled()
        }

        /**
         * Overriding [WebChromeClient.onConsoleMessage] to additionally use Timber to log these messages to the respective console channel.
         */
        @Suppress("ComplexMethod")
        override fun onConsoleMessage(message: ConsoleMessage?): Boolean {
            // Returning true marks the message as handled, so WebView adds no console output of
            // its own.
            if (shouldSuppressErrors() ) {
                return true
            }
            message?.message()?.let { messageStr ->
                when (message.messageLevel()) {
                    ConsoleMessage.MessageLevel.ERROR -> Timber.logError("FreshdeskSDKJS", messageStr)
                    ConsoleMessage.MessageLevel.WARNING -> Timber.logWarning("FreshdeskSDKJS", messageStr)
                    ConsoleMessage.MessageLevel.DEBUG -> Timber.logDebug("FreshdeskSDKJS", messageStr)
                    ConsoleMessage.MessageLevel.LOG -> Timber.logInfo("FreshdeskSDKJS", messageStr)
                    else -> Timber.d(messageStr)
                }
            }
            return true
        }

        /**
         * Overriding [WebChromeClient.onCreateWindow] to send the link of the hit test result to the registered link handler.
         **/
        override fun onCreateWindow(
            view: WebView,
            isDialog: Boolean,
            isUserGesture: Boolean,
            resultMsg: Message
        ): Boolean {
            // extra is the link or image URL under the last touch; it can be null or empty, for
            // instance when script opens the window.
            val data = view.hitTestResult.extra
            // Non-empty, non-SVG targets leave the app: a link ending .pdf goes to the handler or
            // openUrl. A link ending .svg, a data:image/svg source or an empty hit gets a popup
            // WebView.
            if (!data.isNullOrEmpty() && !data.endsWith(".svg") && !data.startsWith("data:image/svg")) {
                FreshdeskSDK.sdkCore.getLinkHandler()?.apply {
                    handleLink(data)
                }
                    ?: kotlin.run {
                        context.openUrl(data)
                    }

            } else {
                handleNewWindowMessage(resultMsg)
            }
            return true
        }

        override fun onShowFileChooser(
            webView: WebView?,
            filePathCallback: ValueCallback<Array<Uri>>?,
            fileChooserParams: FileChooserParams?,
        ): Boolean {
            // The callback is set before launching so the chooser has somewhere to deliver the
            // picked files. With no chooser the request is cancelled, so the input can ask again.
            fileChooser.get()?.apply { setFilePathCallback(filePathCallback) }
            fileChooser.get()?.apply { launchChooser() } ?: filePathCallback?.onReceiveValue(null)
            return true
        }
    }
}
