package com.dorvalin.sdk.freshdesk.utils;

/**
 * Interface representing a handle to a resource that can be released.
 */
public interface Disposable {
    /**
     * Releases what the handle holds, and whether repeat calls are allowed is up to each
     * implementation.
     */
    void dispose();
}
