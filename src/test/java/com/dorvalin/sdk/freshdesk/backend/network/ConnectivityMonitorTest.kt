/*
 * Checks that ConnectivityMonitor counts networks rather than following the last callback, so it
 * stays connected while any reported network remains. Creating the monitor registers exactly one
 * network callback, which the test calls directly with two shadow networks.
 */
package com.dorvalin.sdk.freshdesk.backend.network

import android.net.ConnectivityManager
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork

@RunWith(RobolectricTestRunner::class)
class ConnectivityMonitorTest {
    @Test
    fun losingWifiWhileCellularStaysUpKeepsRequestsOnline() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        val monitor = ConnectivityMonitor(RuntimeEnvironment.getApplication())
        val callback = shadowOf(connectivity).networkCallbacks.single()
        val wifi = ShadowNetwork.newInstance(1)
        val cellular = ShadowNetwork.newInstance(2)
        callback.onAvailable(wifi)
        callback.onAvailable(cellular)
        // Losing wifi leaves cellular up, so the monitor still reports connected; only after both
        // are lost is it offline.
        callback.onLost(wifi)
        assertTrue(monitor.isConnected)
        callback.onLost(cellular)
        assertFalse(monitor.isConnected)
    }
}
