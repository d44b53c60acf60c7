/*
 * checkTokenByServer URL-encodes args as the single form value, and LoginResponse reads the
 * server's echo back into this type.
 */
package com.obmebex.sdkall.entity;

/**
 * The login data a channel hands to the aggregator's server for its token check, as JSON text.
 */
public class Args {
    public String args;

    public String getArgs() {
        return args;
    }
}
