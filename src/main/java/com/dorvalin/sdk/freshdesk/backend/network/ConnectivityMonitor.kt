/*
 * Keeps a flag that says whether a Wi-Fi or cellular network with internet is available. The flag
 * is set once from the active network when the monitor is built. After that, system network
 * callbacks keep it current by adding and removing networks in a shared set.
 */
package com.dorvalin.sdk.freshdesk.backend.network

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import java.util.concurrent.ConcurrentHashMap

class ConnectivityMonitor(
    context: Context
) {

    private val connectivityManager =
        context.getSystemService(ConnectivityManager::class.java)!!


    /**
     * This is true only if the active network reports internet capability. If there is no active
     * network, or its capabilities are null, it starts false.
     */
    @Volatile
    private var connected: Boolean =
        connectivityManager
            .getNetworkCapabilities(
                connectivityManager.activeNetwork
            )?.hasCapability(
                NetworkCapabilities.NET_CAPABILITY_INTERNET
            ) == true

    val isConnected: Boolean
        get() = connected

    /**
     * Holds every matching network that is available now. Callbacks add to and remove from it, and
     * they need not run on the thread that built the monitor.
     */
    private val networks = ConcurrentHashMap.newKeySet<Network>()

    /**
     * Property initializers and init run in order, so networks exists before any callback can use
     * it.
     */
    init {

        connectivityManager.registerNetworkCallback(
            NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR)
                .addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .build(),
            object : ConnectivityManager.NetworkCallback() {

                override fun onAvailable(network: Network) {
                    networks.add(network)
                    // One matching network is enough for the flag to read true.
                    setConnected(true)
                }

                // Still connected while another Wi-Fi or cellular network offers internet.
                override fun onLost(network: Network) {
                    networks.remove(network)
                    setConnected(networks.isNotEmpty())
                }
            }
        )
    }

    private fun setConnected(value: Boolean) {
        connected = value
    }
}
