package com.dorvalin.sdk.freshdesk.storage;

import com.dorvalin.sdk.freshdesk.backend.model.RemoteConfig;
import com.dorvalin.sdk.freshdesk.data.JsonSerializable;

import java.util.Locale;

/**
 * Interface for interacting with SDK storage
 */
public interface SdkStorage {

    String getUserId();

    String getSessionId();

    /**
     * Keeps the id the backend gave the device's push registration; null clears it.
     */
    void setSessionId(String sessionId);

    /**
     * The token is only written here, since this interface has no getter for it.
     */
    void setAuthToken(String authToken);

    void setLocale(Locale locale);

    /**
     * The timestamp is a raw long, and its unit and origin are up to the implementation.
     */
    long getTimestamp();

    void setTimestamp(long timestamp);

    /**
     * @return Locale that SDK uses
     */
    Locale getLocale();

    <T extends JsonSerializable> T getSerializable(String key, Class<T> klass);

    <T extends JsonSerializable> void putSerializable(String key, T value);

    /**
     * Removes the entry stored under key, such as one written by putSerializable.
     */
    void removeKey(String key);

    void setRemoteConfig(RemoteConfig remoteConfig);

    RemoteConfig getRemoteConfig();
}
