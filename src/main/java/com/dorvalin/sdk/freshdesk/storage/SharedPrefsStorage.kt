/*
 * Persists SDK state in one injected SharedPreferences instance: session id, auth token,
 * last-fetch timestamp, remote config, locale language and arbitrary JSON-serializable values.
 * Each setter opens an editor, writes one key and commits with apply(). Because of that, the disk
 * write is asynchronous, but later reads from the same preferences object see the new value.
 * Structured values are stored as JSON strings. The remote config is serialized with the injected
 * Gson, putSerializable uses the value's own toJson, and both readers parse with Gson. String
 * getters return null when their key was never written.
 */
package com.dorvalin.sdk.freshdesk.storage

import android.content.SharedPreferences
import com.dorvalin.sdk.freshdesk.backend.model.RemoteConfig
import com.dorvalin.sdk.freshdesk.data.JsonSerializable
import com.google.gson.Gson
import java.util.Locale
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
internal class SharedPrefsStorage @Inject constructor(
    private val preferences : SharedPreferences,
    private val gson: Gson
    ) : SdkStorage {

    /**
     * Key names under which each value is stored; renaming one leaves data already saved under the
     * old name unreachable.
     */
    companion object {
        private const val DEVICE_ID_KEY = "pref_key_device_id"
        private const val DEVICE_TOKEN_KEY = "pref_key_device_token"
        private const val LAST_FETCH_INTERVAL_KEY = "pref_key_last_fetch_interval"
        private const val REMOTE_CONFIG_KEY = "pref_key_remote_config"
        private const val LOCALE_KEY = "pref_key_locale"
        private const val NOTIF_CONFIG_KEY = "pref_key_notif_config"
    }

    /**
     * Removes whatever is stored under key, including entries written through putSerializable; the
     * other setters use the fixed keys below.
     */
    override fun removeKey(key: String?) {
        with(preferences.edit()) {
            remove(key)
            apply()
        }
    }

    override fun setSessionId(sessionId: String?) {
        with(preferences.edit()) {
            putString(DEVICE_ID_KEY, sessionId)
            apply()
        }
    }

    override fun setAuthToken(token: String?) {
        with(preferences.edit()) {
            putString(DEVICE_TOKEN_KEY, token )
            apply()
        }
    }

    override fun setTimestamp(timestamp: Long) {
        with(preferences.edit()) {
            putLong(LAST_FETCH_INTERVAL_KEY, timestamp).apply()
            apply()
        }
    }

    /**
     * Reads the value written by setAuthToken, since both use DEVICE_TOKEN_KEY; it is null until a
     * token has been stored.
     */
    override fun getUserId(): String? {
        return preferences.getString(DEVICE_TOKEN_KEY, null)
    }

    override fun getSessionId(): String? {
        return preferences.getString(DEVICE_ID_KEY, null)
    }

    /**
     * Returns 0 when no timestamp has been saved, so an unset fetch time reads as the epoch.
     */
    override fun getTimestamp(): Long {
        return preferences.getLong(LAST_FETCH_INTERVAL_KEY, 0)
    }

    override fun setRemoteConfig(config: RemoteConfig?) {
        val editor = preferences.edit()
        editor.putString(REMOTE_CONFIG_KEY,gson.toJson(config)).apply()
        editor.apply()
    }

    override fun getRemoteConfig(): RemoteConfig? {
        val json = preferences.getString(REMOTE_CONFIG_KEY,null)
        return gson.fromJson(json,RemoteConfig::class.java)
    }

    /**
     * Only the language code is kept, so country and variant are lost: a Locale for en-GB is read
     * back by getLocale as plain en.
     */
    override fun setLocale(locale: Locale) {
        with(preferences.edit()) {
            putString(LOCALE_KEY, locale.language)
            apply()
        }
    }

    override fun getLocale(): Locale? {
        return preferences.getString(LOCALE_KEY, null)?.let { Locale(it) }
    }

    override fun <T : JsonSerializable> putSerializable(key: String, value: T) {
        val editor = preferences.edit()
        editor.putString(key, value.toJson())
        editor.apply()
    }

    /**
     * The Class argument is needed because T is erased at runtime and Gson must know the target
     * type.
     */
    override fun <T : JsonSerializable> getSerializable(key: String, type: Class<T>): T? {
        val json = preferences.getString(key, "")
        val gson = Gson()
        return gson.fromJson(json, type)
    }

}
