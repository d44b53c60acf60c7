/*
 * A base for SDK activities that creates ViewModels through the injected factory and reports each
 * user interaction to the SDK-wide listener.
 */
package com.dorvalin.sdk.freshdesk.ui

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dorvalin.sdk.freshdesk.FreshdeskSDK
import javax.inject.Inject

internal abstract class BaseActivity : AppCompatActivity() {
    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Usable only after injection has filled viewModelFactory; before that the lateinit access
     * throws.
     */
    inline fun <reified T : ViewModel> getViewModel(): T =
        ViewModelProvider(this, viewModelFactory).get(T::class.java)

    override fun onUserInteraction() {
        super.onUserInteraction()
        FreshdeskSDK.freshdeskUserInteractionListener?.onUserInteraction()
    }
}
