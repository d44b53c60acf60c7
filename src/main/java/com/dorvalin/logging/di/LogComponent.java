package com.dorvalin.logging.di;

/**
 * Core component for the logging module.
 * * Layer: Dependency Injection (DI).
 */
public interface LogComponent {

}
