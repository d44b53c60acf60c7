/*
 * Dagger factory for ScopeManager, which has a no-argument constructor, so the factory needs no
 * providers and one shared factory serves all callers.
 */
package com.dorvalin.sdk.freshdesk.core;

import dagger.internal.Factory;

/**
 * The factory itself is a single shared object, but get() returns a new ScopeManager every call.
 */
public final class ScopeManagerFactory implements Factory<ScopeManager> {

    /**
     * The JVM initialises this holder on first access, which creates INSTANCE lazily and only
     * once.
     */
    public static final class SingletonHolder {
        public static final ScopeManagerFactory INSTANCE = new ScopeManagerFactory();

        public static ScopeManagerFactory getInstance() {
            return INSTANCE;
        }
    }

    public static ScopeManagerFactory create() {
        return SingletonHolder.getInstance();
    }

    /**
     * No scoping happens here: two calls give two distinct ScopeManager objects.
     */
    public static ScopeManager newInstance() {
        return new ScopeManager();
    }

    @Override
    public ScopeManager get() {
        // Delegates to newInstance, so get() and direct calls build the object the same way.
        return newInstance();
    }

}
