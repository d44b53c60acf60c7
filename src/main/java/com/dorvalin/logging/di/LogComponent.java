package com.dorvalin.logging.di;

/**
 * Core component for the logging module.
 */
public interface LogComponent {

}
