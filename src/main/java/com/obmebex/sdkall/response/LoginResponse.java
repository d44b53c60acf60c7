/*
 * Parsed for request code 1; an answer with null data goes to loadEmptyData2, so loadData2 always
 * sees a filled getData.
 */
package com.obmebex.sdkall.response;

import com.obmebex.sdkall.entity.Args;

/**
 * The answer to a login token check; data echoes the login data checked.
 */
public class LoginResponse extends Response {
    private Args data;

    public Args getData() {
        return data;
    }
}
