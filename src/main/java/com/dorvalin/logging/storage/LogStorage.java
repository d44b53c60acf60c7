package com.dorvalin.logging.storage;

/**
 * Declares no methods. LogStorageFactory hands out LogStorageImpl instances through this type.
 */
public interface LogStorage {
}
