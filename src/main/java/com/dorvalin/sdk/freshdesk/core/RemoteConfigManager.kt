/*
 * Runs one backend config fetch per fetchConfig call on the injected scope and publishes its
 * progress. The status becomes FETCHING at once, then AVAILABLE once the config is stored, or
 * FAILED once the error is logged.
 */
package com.dorvalin.sdk.freshdesk.core

import com.dorvalin.sdk.freshdesk.backend.model.RemoteConfig
import com.dorvalin.sdk.freshdesk.backend.repository.BackendRepository
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import timber.log.Timber

/**
 * Fetches the remote config from the backend and reports each step of the fetch through
 * statusFlow; null until the first fetch starts.
 */
@Singleton
internal class RemoteConfigManager @Inject constructor(
    private val scopeManager: ScopeManager,
    private val repository: BackendRepository
) {
    enum class RemoteConfigStatus { FETCHING, AVAILABLE, FAILED }

    private val status = MutableStateFlow<RemoteConfigStatus?>(null)

    @Volatile
    private var remoteConfig: RemoteConfig? = null

    fun statusFlow(): StateFlow<RemoteConfigStatus?> = status

    fun getRemoteConfig(): RemoteConfig? = remoteConfig

    fun fetchConfig() {
        // Set before the launch, so a collector sees FETCHING even when the request fails at once;
        // a second call starts another fetch alongside the first.
        status.value = RemoteConfigStatus.FETCHING
        scopeManager.launchInScope {
            repository.fetchRemoteConfig()
                .onSuccess {
                    // The config is stored before the status changes, so a collector that sees
                    // AVAILABLE can read it through getRemoteConfig.
                    remoteConfig = it
                    status.value = RemoteConfigStatus.AVAILABLE
                }
                .onFailure {
                    Timber.e("Remote config fetch failed: ${it.message}")
                    // A failed fetch keeps any config that an earlier fetch stored.
                    status.value = RemoteConfigStatus.FAILED
                }
        }
    }
}
