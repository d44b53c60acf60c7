/*
 * Empty final class that SDKDatabase_Impl lists as LogSessionDao's required type converter.
 */
package com.dorvalin.logging.log;

public final class SessionMetadataConverter {
}
