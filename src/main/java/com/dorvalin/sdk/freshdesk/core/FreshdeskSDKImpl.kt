package com.dorvalin.sdk.freshdesk.core

import android.content.Context
import com.dorvalin.logging.sampling.Logger
import com.dorvalin.sdk.freshdesk.FreshdeskSDK
import com.dorvalin.sdk.freshdesk.R
import com.dorvalin.sdk.freshdesk.backend.model.User
import com.dorvalin.sdk.freshdesk.backend.model.UserResponse
import com.dorvalin.sdk.freshdesk.backend.network.BackendConfigStore
import com.dorvalin.sdk.freshdesk.backend.repository.BackendRepository
import com.dorvalin.sdk.freshdesk.core.auth.UserAuthGuard
import com.dorvalin.sdk.freshdesk.core.stateManagement.PendingTaskRunner
import com.dorvalin.sdk.freshdesk.core.stateManagement.SdkStateMachine
import com.dorvalin.sdk.freshdesk.core.stateManagement.SdkStateMachine.SdkState.InitializedState.JwtExpiredState
import com.dorvalin.sdk.freshdesk.core.stateManagement.SdkStateMachine.SdkState.InitializedState.JwtRefreshState
import com.dorvalin.sdk.freshdesk.core.stateManagement.SdkStateMachine.SdkState.InitializedState.ReadyState
import com.dorvalin.sdk.freshdesk.core.stateManagement.SdkStateMachine.SdkState.RcReadyState
import com.dorvalin.sdk.freshdesk.data.JwtTokenWrapper
import com.dorvalin.sdk.freshdesk.data.SDKConfig
import com.dorvalin.sdk.freshdesk.data.WidgetConfigProvider
import com.dorvalin.sdk.freshdesk.di.ActivitiesSubcomponent
import com.dorvalin.sdk.freshdesk.di.DaggerSdkComponent
import com.dorvalin.sdk.freshdesk.di.SdkComponent
import com.dorvalin.sdk.freshdesk.events.UserState
import com.dorvalin.sdk.freshdesk.extensions.launchWebView
import com.dorvalin.sdk.freshdesk.extensions.logDebug
import com.dorvalin.sdk.freshdesk.extensions.logError
import com.dorvalin.sdk.freshdesk.extensions.logInfo
import com.dorvalin.sdk.freshdesk.extensions.logWarning
import com.dorvalin.sdk.freshdesk.handlers.FreshDeskSDKLinkHandler
import com.dorvalin.sdk.freshdesk.handlers.FreshdeskUserInteractionListener
import com.dorvalin.sdk.freshdesk.logging.DebugModeTree
import com.dorvalin.sdk.freshdesk.logging.DeviceInfoSamplingRule
import com.dorvalin.sdk.freshdesk.logging.SampledLogTree
import com.dorvalin.sdk.freshdesk.notification.NotificationConfig
import com.dorvalin.sdk.freshdesk.notification.NotificationHelper
import com.dorvalin.sdk.freshdesk.storage.SdkStorage
import com.dorvalin.sdk.freshdesk.ui.FreshdeskWebView
import com.dorvalin.sdk.freshdesk.ui.SDKWebViewActivity
import com.dorvalin.sdk.freshdesk.utils.DeviceInfo
import com.google.gson.Gson
import com.google.gson.JsonObject
import java.lang.ref.WeakReference
import javax.inject.Inject
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import timber.log.Timber

internal class FreshdeskSDKImpl @Inject constructor() : SDKPublicAPI {

    companion object {
        const val PREFERENCES_PACKAGE = "com.dorvalin.sdk.freshdesk.preferences"
    }

    @Inject
    lateinit var sdkScope: ScopeLauncher

    @Inject
    lateinit var widgetJs: QueuedWidgetBridge

    @Inject
    lateinit var widgetToNativeBridge: WidgetToNativeBridge

    @Inject
    lateinit var preferences: SdkStorage

    @Inject
    lateinit var freshdeskRepository: BackendRepository

    @Inject
    lateinit var notificationManager: NotificationHelper

    @Inject
    lateinit var sdkContext: Context

    @Inject
    lateinit var productionLogTree: SampledLogTree

    @Inject
    lateinit var consoleLogTree: DebugModeTree

    @Inject
    lateinit var sdkLogger: Logger

    @Inject
    lateinit var remoteConfigManager: RemoteConfigManager

    @Inject
    lateinit var sdkStateMachine: SdkStateMachine

    @Inject
    lateinit var widgetConfigProvider: WidgetConfigProvider

    @Inject
    lateinit var widgetQueueManager: PendingTaskRunner

    @Inject
    lateinit var jwtHelper: UserAuthGuard

    @Inject
    lateinit var sdkWebView: FreshdeskWebView

    @Inject
    lateinit var backendConfigStore: BackendConfigStore

    /**
     * checkInitialized() tests only whether this has been assigned, so it is the SDK's
     * "initialize() was called" flag. Only initialize() assigns it.
     */
    lateinit var sdkComponent: SdkComponent
    lateinit var widgetComponent: ActivitiesSubcomponent

    private val gson: Gson = Gson()
    /**
     * Weak references keep the SDK from holding the host's handler or listener alive. get()
     * returns null once the host object has been collected.
     */
    private var linkHandler: WeakReference<FreshDeskSDKLinkHandler>? = null
    private var userInteractionListener: WeakReference<FreshdeskUserInteractionListener>? = null
    /**
     * Holds the handler that was the default before installCrashHandler() replaced it, so it can
     * be put back on reinitialize.
     */
    private var previousCrashHandler: Thread.UncaughtExceptionHandler? = null

    internal fun checkInitialized() {
        check(this::sdkComponent.isInitialized) {
            "SDK is not initialized. Please call FreshdeskSDK.initialize(context, sdkConfig, initCallback)"
        }
    }

    /** Clean up the crash handler that was installed by initialize(). */
    private fun restoreCrashHandler() {
        val current = Thread.getDefaultUncaughtExceptionHandler()
        // Restores only while our SdkCrashHandler is still the default. A handler installed later
        // by someone else is left in place. The saved handler is cleared in both cases.
        if (current is SdkCrashHandler) {
            previousCrashHandler?.let { previous ->
                Thread.setDefaultUncaughtExceptionHandler(previous)
                Timber.logDebug("FreshdeskSDK", "Crash handler cleaned up and previous handler restored")
            }
        }
        previousCrashHandler = null
    }

    internal fun <R> runWhenInitialized(
        block: () -> R
    ) {
        checkInitialized()
        // This gate is looser than runIfConfigValid. Any state at least RcPendingState
        // passes, not only ReadyState. The block's return value is discarded.
        if (sdkStateMachine.getCurrentState().isAtLeast(SdkStateMachine.SdkState.RcPendingState)) {
            block()
        } else {
            Timber.logError(
                "FreshdeskSDK",
                "The SDK configuration is invalid or missing. Initialize the SDK using FreshdeskSDK.initialize(context, sdkConfig, initCallback) and ensure the configuration is valid."
            )
        }
    }

    private fun whenSdkReady(onReady: (() -> Unit)?) {
        sdkScope.launchBackground {
            launch {
                try {
                    // Suspends until a ReadyState is seen. A StateFlow replays its current value,
                    // so an SDK that is already ready resumes at once.
                    sdkStateMachine.stateFlow.first {
                        it is ReadyState
                    }
                    Timber.logDebug("FreshdeskSDK", "SDK is initialized and ready to use.")
                    onReady?.invoke()
                } catch (e: Exception) {
                    Timber.logError("FreshdeskSDK", "SDK initialization failed with error: ${e.message}")
                }
            }
        }
    }

    internal fun runIfConfigValid(
        onValid: () -> Unit,
        onInvalid: (String) -> Unit
    ) {
        checkInitialized()
        if (sdkStateMachine.getCurrentState() is ReadyState) {
            onValid()
        } else {
            onInvalid("The SDK configuration is invalid or missing. Initialize the SDK using FreshdeskSDK.initialize(context, sdkConfig, initCallback) and ensure the configuration is valid.")
        }
    }

    /**
     * Initializes the SDK with the given configuration.
     * Should be called before accessing any SDK APIs.
     */
    internal fun initialize(context: Context, sdkConfig: SDKConfig, function: (() -> Unit)?) {
        // On reinitialize, the old coroutines are cancelled and the old crash handler is removed
        // first. Otherwise installCrashHandler() below would record our previous SdkCrashHandler
        // as the handler to chain to.
        if (this::sdkComponent.isInitialized) {
            Timber.logWarning("FreshdeskSDK", "SDK was previously initialized. Reinitializing...")
            sdkScope.cancelAll()
            restoreCrashHandler()
        }
        sdkComponent = DaggerSdkComponent.builder()
            .context(context.applicationContext)
            .sdkConfig(sdkConfig)
            .coreModule(FreshdeskSDK.sdkCore)
            .remoteConfig { remoteConfigManager.getRemoteConfig() ?: throw IllegalStateException("SDK cannot be initialized. Required conditions not met.") }
            .build()

        widgetComponent = sdkComponent.activitiesSubcomponentBuilder().build()

        // Fills every @Inject field from the new component. All steps below depend on it.
        sdkComponent.inject(this)


        // Timber trees are process-wide. This removes every planted tree, including any planted by
        // the host app, and prevents duplicate SDK trees after reinitialize.
        Timber.uprootAll()

        Timber.plant(consoleLogTree)
        Timber.plant(productionLogTree)
        // The sampling rules and evaluators are registered before startSampling, so they apply
        // from the first sampled entry.
        sdkLogger.applyDefaultRule()
        sdkLogger.addEvaluator(DeviceInfoSamplingRule(DeviceInfo.getDeviceInfo(context)))
        sdkLogger.addEvaluator(sdkConfig)
        sdkLogger.startSampling(DeviceInfo.getDeviceInfo(context))
        sdkLogger.scheduleUpload(context)
        installCrashHandler()
        registerEventListeners()
        whenSdkReady(function)
        observeSdkState()
    }

    private fun registerEventListeners() {
        // syncUser runs on user creation, on a change to "authenticated", and on each ReadyState,
        // so it may run several times per session.
        widgetToNativeBridge.on("user:created") {
            Timber.d("User create event received")
            syncUser()
        }
        widgetToNativeBridge.on("user:statechange") {
            // Unchecked cast. A payload of any other type throws ClassCastException.
            val userState = it as UserState
            if (userState.state == "authenticated") {
                syncUser()
            }
        }

        // Each time the script loads, the listeners are registered again and both bridges are
        // reset, so no bridge state carries over from an earlier script load.
        widgetToNativeBridge.on("widget:scriptLoaded") {
            Timber.logInfo("FreshdeskSDK", "Setting up listeners...")
            widgetJs.registerEventListeners()
            widgetJs.userBridge.reset()
            widgetJs.ticketBridge.reset()
        }
    }

    private fun installCrashHandler() {
        val defaultHandler = Thread.getDefaultUncaughtExceptionHandler()
        previousCrashHandler = defaultHandler
        // The defaultHandler passed in may be null when no default handler was set.
        val sdkCrashHandler = SdkCrashHandler(
            packagePrefix = "com.dorvalin.sdk.freshdesk",
            onSdkCrash = { thread, throwable ->
                Timber.logError(
                    "FreshdeskSDK",
                    "SDKCrash:Thread:${thread.name}, Trace: ${throwable.stackTraceToString()}"
                )
                sdkLogger.flushBlocking(1000)
            },
            defaultHandler = defaultHandler
        )
        // Replaces the process-wide default handler for every thread, not only SDK threads.
        Thread.setDefaultUncaughtExceptionHandler(sdkCrashHandler)
    }

    private fun observeSdkState() {
        sdkScope.launchBackground {
            launch {
                sdkStateMachine.stateFlow.collect { state ->
                    when (state) {
                        is RcReadyState -> {
                            // The widget script loads only when the remote config asks for it.
                            if (state.loadWidget) sdkWebView.loadScript()
                        }
                        is ReadyState -> {
                            syncUser()
                        }
                        else -> {}
                    }
                }
            }
        }
    }

    private fun syncUser() {

        // getUser is called without onFailure, so a failed lookup ends the sync silently. The
        // callback receives only non-null users.
        getUser { user ->
            sdkLogger.addEvaluator(user)
            widgetJs.getVisitorToken { visitorTokenResult ->
                val visitorTokenResponse = visitorTokenResult.getOrNull() as String?
                if (visitorTokenResponse == null) {
                    Timber.e("Visitor token is null")
                    return@getVisitorToken
                }

                // Expects a shape like {"data":{"token":"abc"}}, which gives "abc". If "data" or
                // "token" is missing, this throws inside the callback.
                val visitorToken = gson.fromJson(visitorTokenResponse, JsonObject::class.java)
                    .getAsJsonObject("data").get("token").asString

                backendConfigStore.updateSession(
                    subdomain = user.alias,
                    visitorToken = visitorToken
                )
                // The JWT is pushed only when the app supplied one. Otherwise the backend keeps
                // whatever JWT it last held.
                val jwt = widgetConfigProvider.sdkConfig.jwt
                if (jwt != null) {
                    backendConfigStore.updateJwt(jwt)
                }
                // The push token is uploaded only after the session above has been updated.
                notificationManager.uploadPushToken()
            }
        }
    }

    /**
     * Returns the currently registered link handler, or null if none is set.
     */
    fun getLinkHandler(): FreshDeskSDKLinkHandler? {
        return linkHandler?.get()
    }

    /**
     * Authenticates the user and updates their identity using a JSON Web Token (JWT).
     *
     * @param jwt The JWT string for user authentication.
     */
    override fun authenticateAndUpdate(jwt: String) {
        // Only an empty string is rejected. A blank string such as " " passes.
        if (jwt.isEmpty()) {
            Timber.logError("FreshdeskSDK", "JWT cannot be null or empty!")
            return
        }
        // No jwtAuthToken in the widget config means JWT is not enforced. The device is
        // unregistered first, then the new JWT is stored and the widget is re-navigated with the
        // updated config.
        if (widgetConfigProvider.widgetConfig.jwtAuthToken.isNullOrEmpty()) {
            // JWT not enforced
            notificationManager.unregisterDevice {
                // Update config
                widgetConfigProvider.updateSdkConfig(
                    widgetConfigProvider.sdkConfig.copy(
                        jwt = jwt
                    )
                )
                backendConfigStore.updateJwt(jwt)

                widgetJs.navigate(widgetConfigProvider.widgetConfig.toJson())
            }
            return
        }

        val currentState = sdkStateMachine.getCurrentState()
        // An expired JWT needs a full widget reload with the new token. In refresh or ready states
        // the token is handed to the live widget instead. Every other state ignores the call.
        if (currentState is JwtExpiredState) {
            widgetConfigProvider.updateSdkConfig(
                widgetConfigProvider.sdkConfig.copy(
                    jwt = jwt
                )
            )
            backendConfigStore.updateJwt(jwt)
            widgetJs.navigate(widgetConfigProvider.widgetConfig.toJson())
        } else if (currentState is JwtRefreshState || currentState is ReadyState) {
            widgetJs.userBridge.evaluateWithCallback(JwtTokenWrapper(jwtAuthToken = jwt).toJson(), JwtUpdateCallback)
        } else {
            Timber.d("Current SDK State(${sdkStateMachine.getCurrentState()}). Cannot invoke this method now!")
        }
    }

    /**
     * Dismisses all currently displayed Freshdesk views.
     */
    override fun dismissFreshdeskViews() {
        // Outside ReadyState this call does nothing.
        if (sdkStateMachine.stateFlow.value is ReadyState) {
            widgetJs.close()
        }
    }

    /**
     * Retrieves the currently registered FreshdeskUserInteractionListener.
     *
     * @return The current FreshdeskUserInteractionListener or null if not set.
     */
    override var freshdeskUserInteractionListener: FreshdeskUserInteractionListener?
        get() = userInteractionListener?.get()
        set(listener) {
            // Passing null stores a WeakReference to null, so the getter then returns null.
            userInteractionListener?.clear()
            userInteractionListener = WeakReference(listener)
        }

    /**
     * Returns the build ID of the SDK.
     *
     * @return The SDK build ID as a String.
     */
    override fun getSDKBuildID(): String {
        return "freshdesk-1.0.1+4.511b5"
    }

    /**
     * Returns the version code of the SDK.
     *
     * @return The SDK version code as an Int.
     */
    override fun getSDKVersionCode(): Int {
        return 102
    }

    /**
     * Returns the version name of the SDK.
     *
     * @return The SDK version name as a String.
     */
    override fun getSDKVersionName(): String {
        return "1.0.2"
    }

    /**
     * Gets the current user information asynchronously.
     *
     * @param onFailure A callback to handle errors that occur during the retrieval of user information.
     * @param userCallback A callback to process the retrieved user object.
     */
    override fun getUser(onFailure: ((error: Throwable) -> Unit)?, userCallback: (user: User) -> Unit) {
        widgetJs.userBridge.fetchResult { result ->
            val userString = result.getOrNull() as String?
            val error = result.exceptionOrNull()
            // There are four outcomes: a parsed user, "User is empty" when data is null, the
            // bridge's own error, or "Unable to get user!". When onFailure is null, all failures are
            // dropped.
            if (result.isSuccess && userString != null) {
                Timber.d("User retrieved")
                val user = gson.fromJson(userString, UserResponse::class.java).data
                user?.let { userCallback(it) } ?: onFailure?.invoke(Throwable("User is empty"))
            } else if (result.isFailure && error != null) {
                onFailure?.invoke(error)
            } else {
                onFailure?.invoke(Throwable("Unable to get user!"))
            }
        }
    }

    /**
     * Processes a Firebase Cloud Messaging (FCM) push notification.
     *
     * @param messageData The data payload from the FCM message.
     */
    override fun handleFCMNotification(messageData: Map<String, String>) {
        // No notification is shown while the SDK web view is on screen.
        if (!SDKWebViewActivity.isActive) {
            notificationManager.showNotification(messageData)
        }
    }

    /**
     * Checks if the given message data is from a Freshdesk SDK notification.
     *
     * @param messageData The data payload from the FCM message.
     * @return true if the message is from Freshdesk, false otherwise.
     */
    override fun isFreshdeskSDKNotification(messageData: Map<String, String>): Boolean {
        return notificationManager.isFromFreshdeskUser(messageData)
    }

    /**
     * Opens the Freshdesk knowledge base.
     * @param context The Context used to launch the knowledge base UI.
     */
    override fun openKnowledgeBase(context: Context) {
        // The activity is launched before the widget command is sent. The command goes through the
        // queued bridge.
        context.launchWebView()
        widgetJs.show()
    }

    /**
     * Opens the default support interface.
     * @param context The Context used to launch the support UI.
     */
    override fun openSupport(context: Context) {
        context.launchWebView()
        widgetJs.open()
    }

    /**
     * Opens a specific support topic or article.
     * @param context The Context used to launch the topic UI.
     */
    override fun openTopic(context: Context, topic: String?, articleId: String?) {
        context.launchWebView()
        // Null arguments are left out. For example, topic "billing" with a null articleId sends
        // {"name":"billing"}, and two nulls send {}.
        widgetJs.open(gson.toJson(mutableMapOf<String, Any>().apply {
            topic?.let { put("name", it) }
            articleId?.let { put("id", it) }
        }))
    }

    /**
     * Resets the current Freshdesk user's data.
     * @param onSuccess Callback invoked with a success message when the operation succeeds.
     * @param onFailure Callback invoked with an error message when the operation fails.
     */
    override fun resetUser(onSuccess: (message: String) -> Unit, onFailure: (message: String) -> Unit) {
        // The device is unregistered before the user state is reset. The reset runs only from the
        // unregister callback.
        notificationManager.unregisterDevice {
            widgetJs.userBridge.fetchState(ResetUserCallback(onSuccess, onFailure))
        }
    }

    /**
     * Registers a handler for link interactions within the SDK.
     *
     * @param freshDeskSDKLinkHandler The FreshDeskSDKLinkHandler to be set.
     */
    override fun setLinkHandler(freshDeskSDKLinkHandler: FreshDeskSDKLinkHandler?) {
        linkHandler?.clear()
        linkHandler = WeakReference(freshDeskSDKLinkHandler)
    }

    /**
     * Sets the configuration for push notifications.
     *
     * @param config The NotificationConfig to be set.
     */
    override fun setNotificationConfig(config: NotificationConfig) {
        notificationManager.setConfig(config)
        // Persisted under "pref_key_notif_config" as well as applied to the helper.
        preferences.putSerializable("pref_key_notif_config", config)
    }

    /**
     * Sets the push registration token.
     *
     * @param deviceToken The device token to be set.
     */
    override fun setPushRegistrationToken(deviceToken: String) {
        preferences.setAuthToken(deviceToken)
    }

    /**
     * Adds custom properties to the current support ticket.
     *
     * @param properties A map of property names to values to be added to the ticket.
     */
    override fun setTicketProperties(properties: Map<String, Any>) {
        // The block runs only when JWT is not enforced. Otherwise this string is used as the
        // error.
        jwtHelper.runIfNotEnforced(
            sdkContext.getString(R.string.properties_update_jwt_enforced_error)
        ) {
            widgetJs.ticketBridge.handleMessage(gson.toJson(properties))
        }
    }

    /**
     * Adds custom properties to the current Freshdesk user.
     *
     * @param properties A map of property names to values to be added to the user.
     */
    override fun setUserProperties(properties: Map<String, Any>) {
        jwtHelper.runIfNotEnforced(
            sdkContext.getString(R.string.properties_update_jwt_enforced_error)
        ) {
            widgetJs.userBridge.evaluateWithCallback(
                gson.toJson(properties), SetUserPropertiesCallback
            )
        }
    }

    /**
     * Tracks a custom event with optional metadata.
     *
     * @param eventName The name of the event to track.
     * @param eventData A map containing additional data for the event.
     */
    override fun trackEvent(eventName: String, eventData: Map<String, Any>) {
        // The map must serialize to a JSON object. For example, mapOf("plan" to "pro") is sent as
        // the text {"plan":"pro"} under eventName.
        val eventDataJsonobj = gson.toJsonTree(eventData).asJsonObject
        widgetJs.trackEvent(eventName, eventDataJsonobj.toString())
    }

    /**
     * Inner class so it can reach widgetConfigProvider and sdkContext. On success, a stored JWT is
     * cleared in the config, and the backend gets an empty string, not null.
     */
    internal inner class ResetUserCallback(
        private val onSuccess: (message: String) -> Unit,
        private val onFailure: (message: String) -> Unit
    ) : (Result<Any?>) -> Unit {
        override fun invoke(result: Result<Any?>) {
            if (result.isSuccess) {
                Timber.logDebug("FreshdeskSDK", "User reset was successful")
                if (!widgetConfigProvider.sdkConfig.jwt.isNullOrEmpty()) {
                    widgetConfigProvider.updateSdkConfig(
                        widgetConfigProvider.sdkConfig.copy(jwt = null)
                    )
                    backendConfigStore.updateJwt("")
                }
                onSuccess(sdkContext.getString(R.string.reset_user_success))
            } else {
                Timber.logDebug("FreshdeskSDK", "User reset failed")
                // With no exception this logs the text "null".
                Timber.d(result.exceptionOrNull()?.stackTraceToString().toString())
                onFailure(result.exceptionOrNull()?.localizedMessage ?: "Reset user failed!")
            }
        }
    }

    /**
     * Stateless, so one shared instance serves every call. It only logs the outcome.
     */
    object SetUserPropertiesCallback : (Result<Any?>) -> Unit {
        override fun invoke(result: Result<Any?>) {
            if (result.isFailure) {
                Timber.logError("FreshdeskSDK", "Failed to set user properties : ${result.exceptionOrNull()}")
            } else {
                Timber.logDebug("FreshdeskSDK", "User properties set successfully!")
            }
        }
    }

    object JwtUpdateCallback : (Result<Any?>) -> Unit {
        override fun invoke(result: Result<Any?>) {
            if (result.isSuccess) {
                Timber.d("User updated with new JWT successfully!")
            } else {
                Timber.e("Failed to update user with new JWT! ${result.exceptionOrNull()}")
            }
        }
    }

}
