/*
 * Gson fills both fields for every answer type; a network failure arrives with code -1 and the
 * exception text.
 */
package com.obmebex.sdkall.response;

/**
 * An answer of the aggregator's server; code 15 means done.
 */
public class Response {
    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
