/*
 * The forwarding listener copies both ids into its own session on login and sets them to null on
 * logout.
 */
package com.obmebex.sdkall.entity;

/**
 * The user a login signed in: the channel's user id and the platform's.
 */
public class CallbackInfo {
    public String userId;
    public String platformUserId;
}
