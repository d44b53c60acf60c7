/*
 * Filled once by AllMainRequest's constructor from manifest meta-data, with "" for absent keys;
 * request URLs are serverUrl followed by a path such as login/check, so the address has to end
 * with a slash.
 */
package com.obmebex.sdkall.entity;

/**
 * The channel's platform settings: apexl "1" for the aggregated login, apexp "1" for the
 * aggregated payment, yysqp the YSDK account platform id, and the aggregator server's address.
 */
public class PlatformInfo {
    public String apexl;
    public String apexp;
    public String yysqp;
    public String serverUrl;
}
