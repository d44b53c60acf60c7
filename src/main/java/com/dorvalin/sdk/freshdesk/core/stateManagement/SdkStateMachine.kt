/*
 * Tracks the SDK lifecycle as a state machine fed by remote config status and widget events.
 * `stateMachine` declares which events each state accepts; its onTransition hook writes each valid
 * target into `currentState`, whose setter mirrors it into `mutableState`, exposed as `stateFlow`
 * and `getCurrentState`. Construction calls start, which launches one collector for config status
 * and one for widget events, maps their values to SdkEvents, yields, then sends FetchRcEvent. The
 * Uninitialized handler for that event calls fetchConfig, and the resulting status changes drive
 * the later transitions.
 */
package com.dorvalin.sdk.freshdesk.core.stateManagement

import com.dorvalin.sdk.freshdesk.core.RemoteConfigManager
import com.dorvalin.sdk.freshdesk.core.RemoteConfigManager.RemoteConfigStatus
import com.dorvalin.sdk.freshdesk.core.ScopeManager
import com.dorvalin.sdk.freshdesk.core.WidgetEventStore
import com.dorvalin.sdk.freshdesk.core.stateManagement.SdkStateMachine.SdkEvent.AuthenticatedEvent
import com.dorvalin.sdk.freshdesk.core.stateManagement.SdkStateMachine.SdkEvent.FetchRcEvent
import com.dorvalin.sdk.freshdesk.core.stateManagement.SdkStateMachine.SdkEvent.JwtExpiredEvent
import com.dorvalin.sdk.freshdesk.core.stateManagement.SdkStateMachine.SdkEvent.JwtInvalidEvent
import com.dorvalin.sdk.freshdesk.core.stateManagement.SdkStateMachine.SdkEvent.RcFailedEvent
import com.dorvalin.sdk.freshdesk.core.stateManagement.SdkStateMachine.SdkEvent.RcFetchedEvent
import com.dorvalin.sdk.freshdesk.core.stateManagement.SdkStateMachine.SdkEvent.WidgetErrorEvent
import com.dorvalin.sdk.freshdesk.core.stateManagement.SdkStateMachine.SdkEvent.WidgetReadyEvent
import com.dorvalin.sdk.freshdesk.core.stateManagement.SdkStateMachine.SdkState.InitializedState
import com.dorvalin.sdk.freshdesk.core.stateManagement.SdkStateMachine.SdkState.RcPendingState
import com.dorvalin.sdk.freshdesk.core.stateManagement.SdkStateMachine.SdkState.RcReadyState
import com.dorvalin.sdk.freshdesk.core.stateManagement.SdkStateMachine.SdkState.UninitializedState
import com.dorvalin.sdk.freshdesk.core.stateManagement.StateMachine.Transition
import com.dorvalin.sdk.freshdesk.events.WidgetEvent
import com.dorvalin.sdk.freshdesk.extensions.logDebug
import com.dorvalin.sdk.freshdesk.extensions.logError
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield
import timber.log.Timber

/**
 * Injected as a singleton, so `stateFlow` holds one SDK-wide state.
 */
@Singleton
internal class SdkStateMachine @Inject constructor(
    private val remoteConfigManager: RemoteConfigManager,
    private val widgetEventPublisher: WidgetEventStore,
    private val sdkScope: ScopeManager,
) {

    /**
     * Inputs to the machine; toString gives the names written to the transition logs.
     */
    sealed class SdkEvent {
        data object FetchRcEvent : SdkEvent() {
            override fun toString() = "OnFetchRC"
        }

        data object RcFetchedEvent : SdkEvent() {
            override fun toString() = "OnRCFetched"
        }

        data object RcFailedEvent : SdkEvent() {
            override fun toString() = "OnRCFailed"
        }

        data object AuthenticatedEvent : SdkEvent() {
            override fun toString() = "OnAuthenticated"
        }

        data object JwtInvalidEvent : SdkEvent() {
            override fun toString() = "OnJWTInvalid"
        }

        data object JwtExpiredEvent : SdkEvent() {
            override fun toString() = "OnJWTExpired"
        }

        data object WidgetReadyEvent : SdkEvent() {
            override fun toString() = "OnWidgetReady"
        }

        data object WidgetErrorEvent : SdkEvent() {
            override fun toString() = "OnWidgetError"
        }
    }
    /**
     * Lifecycle states; InitializedState groups the states reached once the widget or its auth has
     * reported back.
     */
    sealed class SdkState {
        data object UninitializedState : SdkState() {
            override fun toString() = "Uninitialized"
        }

        data object RcPendingState : SdkState() {
            override fun toString() = "RCPending"
        }

        /**
         * The transitions below only ever create this with true.
         */
        data class RcReadyState(val loadWidget: Boolean = false) : SdkState() {
            override fun toString() = "RCReady(loadWidget=$loadWidget)"
        }

        sealed class InitializedState : SdkState() {
            data object JwtExpiredState : InitializedState() {
                override fun toString() = "JWTExpired"
            }
            data object JwtRefreshState : InitializedState() {
                override fun toString() = "JWTRefresh"
            }
            data object ReadyState : InitializedState() {
                override fun toString() = "Ready"
            }
            data object InitFailedState : InitializedState() {
                override fun toString() = "InitFailed"
            }
        }

        // Progress order of the states, used by isAtLeast
        val rank: Int
            get() = when (this) {
                is UninitializedState -> 0
                is RcPendingState -> 1
                is RcReadyState -> 2
                is InitializedState -> 3
            }

        /**
         * Compares ranks, not exact states: JwtExpiredState.isAtLeast(RcReadyState()) gives 3 >=
         * 2, true, and every InitializedState subclass counts as at least ReadyState.
         */
        fun isAtLeast(requiredState: SdkState): Boolean = this.rank >= requiredState.rank
    }

    /**
     * Events that a state does not handle become InvalidTransition in onTransition and leave the
     * state unchanged.
     */
    private val stateMachine = StateMachine.create<SdkState, SdkEvent, SideEffect>
    {
        // Matches the starting value of `currentState`.
        initialState(UninitializedState)

        state<UninitializedState> {
            on<FetchRcEvent> {
                // Starts the fetch before leaving Uninitialized; from here the config status
                // collector reports the outcome as RcFetched or RcFailed.
                remoteConfigManager.fetchConfig()
                transitionTo(RcPendingState)
            }
        }

        state<RcPendingState> {
            on<RcFetchedEvent> {
                transitionTo(RcReadyState(true))
            }
            on<RcFailedEvent> {
                // A failed fetch returns here, so a later FetchRcEvent, such as one mapped from a
                // FETCHING status, runs fetchConfig again.
                transitionTo(UninitializedState)
            }
            on<FetchRcEvent> {
                // A FETCHING status while already pending is accepted without a second fetch or a
                // logged error.
                dontTransition()
            }
        }

        state<RcReadyState> {
            on<AuthenticatedEvent> {
                // Authentication before the widget is ready is accepted but does not advance the
                // state.
                dontTransition()
            }

            on<WidgetReadyEvent> {
                transitionTo(InitializedState.ReadyState)
            }

            on<JwtInvalidEvent> {
                transitionTo(InitializedState.InitFailedState)
            }
            on<WidgetErrorEvent> {
                // A widget error drops back to the start, so config must be fetched again.
                transitionTo(UninitializedState, SideEffect.NoneEffect)
            }
        }

        state<InitializedState.ReadyState> {
            on<AuthenticatedEvent> {
                // Self-transitions count as valid and are logged; StateFlow does not re-emit an
                // equal data object, so collectors see no new value.
                transitionTo(InitializedState.ReadyState)
            }
            on<WidgetReadyEvent> {
                transitionTo(InitializedState.ReadyState)
            }

            on<JwtExpiredEvent> {
                transitionTo(InitializedState.JwtExpiredState)
            }
            on<JwtInvalidEvent> {
                transitionTo(InitializedState.InitFailedState)
            }
        }

        // Only a new authentication leaves the expired state; any other event here is logged as
        // invalid.
        state<InitializedState.JwtExpiredState> {
            on<AuthenticatedEvent> {
                transitionTo(InitializedState.ReadyState)
            }
        }

        state<InitializedState.InitFailedState> {
            on<AuthenticatedEvent> {
                transitionTo(InitializedState.ReadyState)
            }
            on<WidgetReadyEvent> {
                transitionTo(InitializedState.ReadyState)
            }
            on<JwtInvalidEvent> {
                // Repeated auth failures are accepted quietly instead of being logged as invalid.
                dontTransition()
            }
        }
        onTransition {
            when (it) {
                is Transition.ValidTransition -> {
                    // This assignment is the only path that changes the state after construction,
                    // and it runs only for valid transitions.
                    currentState = it.toState
                    Timber.logDebug("FreshdeskSDK", "Transitioning from ${it.fromState} to ${it.toState}")
                }

                is Transition.InvalidTransition -> {
                    Timber.logError("FreshdeskSDK", "Invalid SDK state transition From:${it.fromState} Event: ${it.event}")
                }
            }
        }

    }

    /**
     * NoneEffect is the only side effect defined, and only the widget error transition attaches
     * it.
     */
    sealed class SideEffect {
        data object NoneEffect : SideEffect() {
            override fun toString() = "None"
        }
    }

    /**
     * The initializer sets the backing field without running the setter, so `mutableState`,
     * declared below, is not touched before it exists.
     */
    private var currentState: SdkState = UninitializedState
        set(value) {
            field = value
            mutableState.value = value
        }

    /**
     * Seeded from `currentState`, which is UninitializedState at this point.
     */
    private val mutableState = MutableStateFlow(currentState)
    /**
     * Typed as read-only StateFlow so callers cannot push states.
     */
    var stateFlow: StateFlow<SdkState> = mutableState

    // Runs after the properties above are set, since start's collectors may call transition at once.
    init {
        start()
    }

    /**
     * Reads the flow, which the setter keeps equal to `currentState`.
     */
    fun getCurrentState(): SdkState {
        return stateFlow.value
    }

    private fun start() {
        sdkScope.launchBackground {
            launch {
                // Maps config status to events. FETCHING sends FetchRcEvent, which in
                // Uninitialized also calls fetchConfig, and in RcPending is ignored.
                remoteConfigManager.statusFlow()
                    .collect {
                        when (it) {
                            RemoteConfigStatus.FAILED -> stateMachine.transition(RcFailedEvent)
                            RemoteConfigStatus.AVAILABLE -> stateMachine.transition(RcFetchedEvent)
                            RemoteConfigStatus.FETCHING -> stateMachine.transition(FetchRcEvent)
                            else -> Unit
                        }
                    }
            }

            launch {
                // Opened and Loaded both count as ready; widget events not listed here are
                // dropped.
                widgetEventPublisher.widgetState.collect { event ->
                    when {
                        (event is WidgetEvent.Opened || event is WidgetEvent.Loaded) -> stateMachine.transition(
                            WidgetReadyEvent
                        )

                        event is WidgetEvent.AuthFailed -> stateMachine.transition(JwtInvalidEvent)
                        event is WidgetEvent.AuthExpired -> stateMachine.transition(JwtExpiredEvent)
                        event is WidgetEvent.AuthSuccess -> stateMachine.transition(AuthenticatedEvent)
                    }
                }
            }

            // Suspends once so the two collectors just launched can start and subscribe before the
            // first event triggers a fetch.
            yield()

            // Kicks off the lifecycle: Uninitialized to RcPending, with fetchConfig called on the
            // way.
            stateMachine.transition(FetchRcEvent)
        }
    }

}
