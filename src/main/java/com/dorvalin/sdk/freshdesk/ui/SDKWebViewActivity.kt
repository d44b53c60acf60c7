/*
 * Shows the support widget full-screen in an injected web view and connects that view to the
 * activity lifecycle, back navigation, file uploads and branding. onCreate injects the
 * dependencies, inflates the layout and registers the handlers. onStart moves the web view into
 * this activity's container and onStop takes it out again. The SDK state flow controls the loader
 * and the brand colors, and UninitializedState finishes the activity. File requests from the web
 * view go through launchChooser and the result launcher, and the outcome returns through the
 * stored ValueCallback.
 */
package com.dorvalin.sdk.freshdesk.ui

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.ValueCallback
import android.widget.FrameLayout
import android.window.OnBackInvokedCallback
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.core.graphics.ColorUtils
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.ViewModelProvider
import com.dorvalin.sdk.freshdesk.FreshdeskSDK
import com.dorvalin.sdk.freshdesk.R
import com.dorvalin.sdk.freshdesk.core.ImageViewModel
import com.dorvalin.sdk.freshdesk.core.QueuedWidgetBridge
import com.dorvalin.sdk.freshdesk.core.RemoteConfigManager
import com.dorvalin.sdk.freshdesk.core.ScopeManager
import com.dorvalin.sdk.freshdesk.core.WidgetEventStore
import com.dorvalin.sdk.freshdesk.core.stateManagement.SdkStateMachine
import com.dorvalin.sdk.freshdesk.databinding.ActivityWebWidgetBinding
import com.dorvalin.sdk.freshdesk.di.InjectableActivity
import com.dorvalin.sdk.freshdesk.events.gson
import com.dorvalin.sdk.freshdesk.extensions.logDebug
import com.dorvalin.sdk.freshdesk.extensions.logError
import com.dorvalin.sdk.freshdesk.storage.SdkStorage
import com.dorvalin.sdk.freshdesk.utils.AppInfoUtils
import com.dorvalin.sdk.freshdesk.utils.getLocale
import com.dorvalin.sdk.freshdesk.utils.isNetworkAvailable
import com.dorvalin.sdk.freshdesk.utils.showToast
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.FlowCollector
import timber.log.Timber

/**
 * Implements FileChooser so that the web view, once handed this activity in onCreate, sends its
 * file-selection requests here.
 */
internal class SDKWebViewActivity : InjectableActivity(), FreshdeskWebView.FileChooser {
    @Inject
    lateinit var widgetJS: QueuedWidgetBridge

    @Inject
    lateinit var webView: FreshdeskWebView

    @Inject
    lateinit var preferences: SdkStorage

    @Inject
    lateinit var widgetEventPublisher: WidgetEventStore

    @Inject
    lateinit var sdkStateMachine: SdkStateMachine

    @Inject
    lateinit var sdkScope: ScopeManager

    @Inject
    lateinit var remoteConfigManager: RemoteConfigManager

    /**
     * Assigned in onCreate and used by onStart and onStop to attach and detach the web view.
     */
    lateinit var webViewContainer: FrameLayout

    private lateinit var activityWebWidgetBinding: ActivityWebWidgetBinding

    /**
     * Lazy, so viewModelFactory is first read on first use, which comes after the inject call in
     * onCreate.
     */
    private val viewModel: ImageViewModel by lazy {
        ViewModelProvider(this, viewModelFactory)[ImageViewModel::class.java]
    }

    /**
     * Collectors started by observeState; onDestroy cancels every one of them.
     */
    private val jobs = mutableListOf<Job>()

    /**
     * Stays null until registerFilePicker runs in onCreate. While it is null, launchChooser
     * launches nothing.
     */
    private var filePickerLauncher: ActivityResultLauncher<Intent>? = null
    /**
     * Set by the web view through setFilePathCallback. It is answered by the result handler or by
     * the imageUri observer.
     */
    private var fileCallback: ValueCallback<Array<Uri>>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection runs before super.onCreate so every lateinit field is set before any lifecycle
        // code reads it.
        FreshdeskSDK.sdkCore.widgetComponent.inject(this)
        super.onCreate(savedInstanceState)
        activityWebWidgetBinding = ActivityWebWidgetBinding.inflate(layoutInflater)
        val view = activityWebWidgetBinding.root
        setContentView(view)
        // MATCH_PARENT makes the web view fill flWebViewContainer when onStart adds it.
        webView.layoutParams =
            ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT,
            )
        webViewContainer = activityWebWidgetBinding.flWebViewContainer

        registerBackHandler()

        // Only a true value acts: it hides the container and leaves through finishToHost. A false
        // value is ignored.
        viewModel.widgetClosed.observe(this) { closed ->
            if (closed) {
                activityWebWidgetBinding.flWebViewContainer.visibility = View.GONE
                finishToHost()
            }
        }

        // Passes each uri the view model posts to the pending web view callback as a one-element
        // array.
        viewModel.imageUri.observe(this) { uri ->
            fileCallback?.onReceiveValue(arrayOf(uri!!))
        }

        webView.setFileChooser(this)
        observeState()
        // Registration happens here in onCreate because the Activity Result API requires it before
        // the activity is started.
        registerFilePicker()
        routeByConnectivity()
        checkLocaleChange()
        registerInsetsListener()
    }

    /**
     * pauseTimers in onPause stops timers for every web view in the process, so resuming here
     * keeps the injected view from staying paused after this activity is gone.
     */
    override fun onDestroy() {
        backPressedCallback.remove()
        jobs.forEach { it.cancel() }
        super.onDestroy()
        resumeWebView()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the stored intent lets sendTopicEvent read the new topic extras.
        setIntent(intent)
        routeByConnectivity()
    }

    override fun onPause() {
        super.onPause()
        // Both calls are undone in onResume and in onDestroy.
        webView.onPause()
        webView.pauseTimers()
    }

    override fun onResume() {
        super.onResume()
        resumeWebView()
    }

    override fun onStart() {
        super.onStart()
        // A view can have only one parent, so the web view is removed from any earlier parent
        // first. Without this, addView throws IllegalStateException.
        if (webView.parent != null) {
            (webView.parent as? ViewGroup)?.removeView(webView)
        }
        webViewContainer.addView(webView)
        isActive = true
    }

    override fun onStop() {
        super.onStop()
        // Detaches the web view so another container can adopt it.
        webViewContainer.removeAllViews()
        isActive = false
    }

    private fun closeWidget() {
        // In ReadyState the bridge asks the widget to close, and this method does not finish the
        // activity itself. In every other state the activity finishes at once.
        if (sdkStateMachine.getCurrentState() is SdkStateMachine.SdkState.InitializedState.ReadyState) {
            widgetJS.close()
        } else {
            finishToHost()
        }
    }

    /**
     * Offers GET_CONTENT for any type, with photo capture and video capture as extra choices. If
     * createImageFile returns null, the photo choice is left out.
     */
    override fun launchChooser() {
        val getContentIntent =
            Intent(Intent.ACTION_GET_CONTENT).apply {
                addCategory(Intent.CATEGORY_OPENABLE)
                type = "*/*"
            }
        val intentChooser = Intent.createChooser(getContentIntent, getString(R.string.choose_an_action))
        val intentArray = mutableListOf<Intent>()
        createImageFile()?.let { imageFile ->
            val uri =
                FileProvider.getUriForFile(
                    this@SDKWebViewActivity,
                    applicationInfo.packageName + ".fileProvider",
                    imageFile,
                )
            intentArray.add(
                Intent(MediaStore.ACTION_IMAGE_CAPTURE).apply {
                    putExtra(MediaStore.EXTRA_OUTPUT, uri)
                    // These flags let the camera app write the photo into the content uri.
                    addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                    addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                },
            )
        }
        // Video capture has no EXTRA_OUTPUT, so a returned data uri goes to the first branch of
        // the result handler.
        intentArray.add(Intent(MediaStore.ACTION_VIDEO_CAPTURE))
        intentChooser.putExtra(
            Intent.EXTRA_INITIAL_INTENTS,
            intentArray.toTypedArray<Intent>(),
        )
        filePickerLauncher?.launch(intentChooser)
    }

    override fun setFilePathCallback(filePathCallback: ValueCallback<Array<Uri>>?) {
        fileCallback = filePathCallback
    }

    private fun observeState() {
        val job =
            sdkScope.launchUi {
                sdkStateMachine.stateFlow.collect(
                    object : FlowCollector<SdkStateMachine.SdkState> {
                        override suspend fun emit(sdkState: SdkStateMachine.SdkState) {
                            Timber.logDebug("FreshdeskSDK", "SDK state in activity $sdkState")
                            // RcReady, RcPending and every InitializedState show the loader and
                            // apply brand colors. ReadyState then hides the loader within the same
                            // emission, so RcPending leaves it visible while ReadyState ends with
                            // it gone.
                            when (sdkState) {
                                // Loader stays visible until the widget is ready.
                                is SdkStateMachine.SdkState.RcReadyState,
                                is SdkStateMachine.SdkState.RcPendingState,
                                is SdkStateMachine.SdkState.InitializedState,
                                -> {
                                    activityWebWidgetBinding.progressBar.visibility = View.VISIBLE
                                    applyBrandColors()
                                    if (sdkState is SdkStateMachine.SdkState.InitializedState.ReadyState) {
                                        activityWebWidgetBinding.progressBar.visibility = View.GONE
                                    }
                                }

                                is SdkStateMachine.SdkState.UninitializedState -> {
                                    // A plain finish, so unlike finishToHost no launcher activity
                                    // is started.
                                    finish()
                                }

                                else -> Unit
                            }
                        }
                    },
                )
            }
        jobs.add(job)
    }

    /**
     * Opens the widget on a topic only when both extras are non-empty. For example, name "Billing"
     * and id "42" send {"name":"Billing","id":"42"}. If either extra is missing, nothing is sent.
     */
    private fun sendTopicEvent() {
        val topicName = intent.getStringExtra("topic_name") ?: ""
        val topicId = intent.getStringExtra("topic_id") ?: ""
        if (topicName.isNotEmpty() && topicId.isNotEmpty()) {
            widgetJS.open(gson.toJson(mapOf("name" to topicName, "id" to topicId)))
        }
    }

    private fun applyBrandColors() {
        // Without a remote config, nothing is restyled.
        val config = remoteConfigManager.getRemoteConfig() ?: return
        webView.setBackgroundColor(Color.TRANSPARENT)
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse.
        val backgroundColor =
            Color.parseColor(
                config.webChatConfig.appearanceConfig.visualBranding.brandColor.brandColorBackground,
            )
        val backgroundLuminance = ColorUtils.calculateLuminance(backgroundColor)
        val progressBar = activityWebWidgetBinding.progressBar
        // The indicator contrasts with the background. White has luminance 1.0 and gets a black
        // indicator. Navy #000080 is about 0.016 and gets a white one.
        if (backgroundLuminance > 0.5) {
            progressBar.setIndicatorColor(Color.BLACK)
        } else {
            progressBar.setIndicatorColor(Color.WHITE)
        }
        activityWebWidgetBinding.rootContainer.setBackgroundColor(backgroundColor)
        // GRADIENT fades from the brand color to black_overlay from top to bottom. Any other style
        // gives a solid color.
        webView.background =
            if (config.webChatConfig.appearanceConfig.visualBranding.brandColorStyle == "GRADIENT") {
                GradientDrawable(
                    GradientDrawable.Orientation.TOP_BOTTOM,
                    intArrayOf(backgroundColor, getColor(R.color.black_overlay)),
                )
            } else {
                ColorDrawable(backgroundColor)
            }
        // The status and navigation bar views are only painted when both the target SDK and the
        // device are at API 35, the same condition registerInsetsListener uses to size them.
        if (applicationInfo.targetSdkVersion >= Build.VERSION_CODES.VANILLA_ICE_CREAM && Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            activityWebWidgetBinding.statusBar.background = ColorDrawable(backgroundColor)
            activityWebWidgetBinding.navigationBar.background = ColorDrawable(backgroundColor)
            if (config.webChatConfig.appearanceConfig.visualBranding.brandColorStyle == "GRADIENT") {
                activityWebWidgetBinding.navigationBar.foreground = ColorDrawable(getColor(R.color.black_overlay))
            }
        }
    }

    /**
     * Creates a uniquely named .jpg in the first app-specific pictures directory, using the
     * current time as the name prefix. The file is stored on the view model so the result handler
     * and fixImageOrientation can find it. Only IOException is caught, returning null.
     */
    private fun createImageFile(): File? =
        try {
            val timeStamp = SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Date())
            val dirs = ContextCompat.getExternalFilesDirs(application, Environment.DIRECTORY_PICTURES)
            val imageFile = File.createTempFile(timeStamp, ".jpg", dirs.first())
            viewModel.imageFile = imageFile
            imageFile
        } catch (e: IOException) {
            Timber.logError("FreshdeskSDK", "Error creating image file: ${e.stackTraceToString()}")
            null
        }

    /**
     * Runs from onCreate and onNewIntent, so every new intent is either sent to the widget or ends
     * the activity when offline.
     */
    private fun routeByConnectivity() {
        if (isNetworkAvailable) {
            sendTopicEvent()
        } else {
            showNoNetwork()
        }
    }

    private fun showNoNetwork() {
        Timber.logError(
            "FreshdeskSDK",
            "No internet connection. Please check your internet connection and try again.",
        )
        val errorMessage = getString(R.string.err_no_network)
        showToast(errorMessage)
        // When this activity is the task root, finishing alone would leave no screen of the host
        // app. So the launcher activity is started in a new task first, if one can be found.
        if (isTaskRoot) {
            val launcherActivityName = AppInfoUtils.getLauncherActivityName(this)
            if (launcherActivityName != null) {
                val launchIntent = Intent(this@SDKWebViewActivity, Class.forName(launcherActivityName))
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(launchIntent)
            }
        }
        finish()
    }

    /**
     * Same relaunch rule as showNoNetwork without the toast. The early return avoids a second
     * finish.
     */
    private fun finishToHost() {
        if (isTaskRoot) {
            val launcherActivityName = AppInfoUtils.getLauncherActivityName(this)
            if (launcherActivityName != null) {
                finish()
                val launchIntent = Intent(this@SDKWebViewActivity, Class.forName(launcherActivityName))
                launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(launchIntent)
                return
            }
        }
        finish()
    }

    private fun resumeWebView() {
        webView.onResume()
        webView.resumeTimers()
    }

    /**
     * Three outcomes: a returned data uri (a picked file or a video) is passed on directly. A
     * successful result without data but with a prepared imageFile means the camera wrote to that
     * file, so fixImageOrientation takes over. Anything else, including cancellation, answers null
     * so the pending web view request is closed.
     */
    private fun registerFilePicker() {
        filePickerLauncher =
            registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
                if (result.resultCode == RESULT_OK && result.data?.data != null) {
                    fileCallback?.onReceiveValue(result.data?.data?.let { arrayOf(it) })
                } else if (result.resultCode == RESULT_OK && viewModel.imageFile != null) {
                    viewModel.fixImageOrientation()
                } else {
                    fileCallback?.onReceiveValue(null)
                }
            }
    }

    /**
     * Enabled from creation. It is only added below API 33 and is removed in onDestroy.
     */
    private val backPressedCallback =
        object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                closeWidget()
            }
        }

    private fun registerBackHandler() {
        // From API 33 a platform OnBackInvokedCallback is registered instead, with priority 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            val onBackInvokedCallback =
                OnBackInvokedCallback {
                    Timber.logDebug("FreshdeskSDK", "Back Invoked : Closing widget...")
                    closeWidget()
                }
            onBackInvokedDispatcher.registerOnBackInvokedCallback(
                1,
                onBackInvokedCallback,
            )
        } else {
            onBackPressedDispatcher.addCallback(this, backPressedCallback)
        }
    }

    /**
     * Only when both the target SDK and the device are at API 35. The padding keeps the widget
     * clear of the system bars and the keyboard.
     */
    private fun registerInsetsListener() {
        if (applicationInfo.targetSdkVersion >= Build.VERSION_CODES.VANILLA_ICE_CREAM && Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            ViewCompat.setOnApplyWindowInsetsListener(
                window.decorView,
            ) { view: View, windowInsets: WindowInsetsCompat ->
                val insets =
                    windowInsets.getInsets(
                        WindowInsetsCompat.Type.systemBars() or
                            WindowInsetsCompat.Type.ime(),
                    )
                // Insets combine system bars and IME. For example, with a status bar of 80 px, a
                // navigation bar of 48 px and an open keyboard of 800 px, bottom is 800, so the
                // navigation bar view grows to 800.
                activityWebWidgetBinding.flWebViewContainer.setPadding(
                    insets.left,
                    insets.top,
                    insets.right,
                    insets.bottom,
                )
                // The bar views fill the space behind the system bars with the brand color.
                activityWebWidgetBinding.statusBar.updateLayoutParams<ViewGroup.LayoutParams> {
                    height = insets.top
                }
                activityWebWidgetBinding.navigationBar.updateLayoutParams<ViewGroup.LayoutParams> {
                    height = insets.bottom
                }
                // Consuming the insets stops them from being applied again to child views.
                WindowInsetsCompat.CONSUMED
            }
        }
    }

    /**
     * Compares only the language against the locale stored last time. en-US to en-GB does not
     * notify, en to fr does, and a first run with no stored locale never does. The current locale
     * is stored in every case.
     */
    private fun checkLocaleChange() {
        val previousLocale = preferences.locale
        val currentLocale = getLocale(this)
        if (previousLocale != null && previousLocale.language != currentLocale.language) {
            // Invoke the listener
            FreshdeskSDK.getWebViewListener()?.onLocaleChangedByWebView()
        }
        preferences.setLocale(currentLocale)
    }

    companion object {
        /**
         * True between onStart and onStop of this activity.
         */
        internal var isActive = false
    }
}
