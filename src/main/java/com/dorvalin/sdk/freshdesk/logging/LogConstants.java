/*
 * Holds one shared buffer size, 4 * 1024 = 4096.
 */
package com.dorvalin.sdk.freshdesk.logging;

public final class LogConstants {

    public static final int BUFFER_SIZE = 4 * 1024;

}
