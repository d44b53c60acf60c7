/*
 * Builds ViewModels from a Dagger multibound map of ViewModel class to provider.
 */
package com.dorvalin.sdk.freshdesk.di

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import javax.inject.Inject
import javax.inject.Provider

class FreshworksViewModelFactory @Inject constructor(
    val creators: Map<Class<out ViewModel>, @JvmSuppressWildcards Provider<ViewModel>>
) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        var viewModel = creators[modelClass]
        // With no exact key, the first entry in map iteration order whose key is a subclass of the
        // requested class is used; if none matches, requireNotNull throws
        // IllegalArgumentException, and provider failures are rethrown wrapped in
        // RuntimeException.
        if (viewModel == null) {
            for ((key, value) in creators) {
                if (modelClass.isAssignableFrom(key)) {
                    viewModel = value
                    break
                }
            }
        }
        requireNotNull(viewModel) { "unknown model class $modelClass" }
        try {
            return viewModel.get() as T
        } catch (e: Exception) {
            throw RuntimeException(e)
        }
    }

}
