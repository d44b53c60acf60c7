package com.dorvalin.sdk.freshdesk.utils

import android.content.Context
import com.dorvalin.sdk.freshdesk.extensions.logError
import timber.log.Timber
import java.util.Locale

/**
 * Sets the application-wide locale to the given language.
 *
 * This function updates the default locale, the application context's resources,
 * and also updates the locale for the provided [Context]'s resources.
 *
 * @param context The context whose resources are also updated (usually an Activity).
 * @param lang Language code (e.g., "en", "fr") to set.
 */
internal fun changeLocale(context: Context, lang: String) {
    // Language code only, no country, so "en" gives a locale with no region.
    val locale = Locale(lang)
    // Changes the process-wide default, which later Locale.getDefault() calls and the fallback in
    // getLocale return.
    Locale.setDefault(locale)

    val config = context.applicationContext.resources.configuration
    config.setLocale(locale)
    context.applicationContext.resources.run { updateConfiguration(config, displayMetrics) }

    val resources = context.resources
    val configuration = resources.configuration

    // setLocale changes this configuration object itself rather than a copy.
    configuration.setLocale(locale)
    resources.updateConfiguration(configuration, resources.displayMetrics)
}

/**
 * Retrieves the current primary locale from the application's configuration.
 *
 * This function retrieves the first locale in the configuration's locale list.
 *
 * @param context The context used to access the application context and configuration.
 * @return The preferred [Locale] set for the app or the default system locale.
 */
internal fun getLocale(context: Context): Locale {
    // A null anywhere in the chain, or an exception, falls back to Locale.getDefault().
    return try {
        context.applicationContext?.resources?.configuration?.locales?.get(0)
    } catch (e: Exception) {
        Timber.logError("FreshdeskSDK", e.message ?: "")
        null
    } ?: Locale.getDefault()
}
