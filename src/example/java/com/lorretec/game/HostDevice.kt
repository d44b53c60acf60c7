/*
 * Gives every job the same device setup. networkUp must run before anything checks connectivity,
 * and startApp before the first activity is built. idleUntil is how the jobs wait: it runs posted
 * main-looper work until a condition holds.
 */
package com.lorretec.game

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.startup.InitializationProvider
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * The device the host runs on, as Robolectric gives it: its network, the app's start and its main
 * looper.
 */
object HostDevice {
    /** The active network has internet and is validated. */
    fun networkUp(context: Context) {
        val connectivity = context.getSystemService(ConnectivityManager::class.java)!!
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        // Sets these capabilities on whichever network is active, so code reading that network
        // sees it online and validated.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    /**
     * Runs the app's startup provider (WorkManager), as the system does before the first screen.
     * The app takes back through OnBackInvokedCallback (android:enableOnBackInvokedCallback, an
     * attribute Debian's aapt cannot compile, so it is set here).
     */
    fun startApp() {
        // Set before the provider runs and before any activity starts, since the back callback
        // setting is read from the application info.
        RuntimeEnvironment.getApplication().applicationInfo.setEnableOnBackInvokedCallback(true)
        Robolectric.setupContentProvider(InitializationProvider::class.java)
    }

    /** Runs the main looper's posted work until [done], for at most 20 seconds. */
    fun idleUntil(done: () -> Boolean): Boolean {
        val deadline = System.currentTimeMillis() + 20_000
        // Sleeps 20 ms between rounds so that other threads can post results; about a thousand
        // rounds fit within the 20 seconds.
        while (!done() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        // A last idle runs work posted during the final round before done is checked again, so
        // false comes back only on timeout.
        shadowOf(Looper.getMainLooper()).idle()
        return done()
    }
}
