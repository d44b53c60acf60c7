/*
 * Both values are text, so a caller parses YYB_RATE before using it: 6 yuan at "10" is 60 game
 * coins.
 */
package com.obmebex.sdkall.sdk.request;

/**
 * The YSDK channel's constants. YYB_RATE is the game coins one yuan buys.
 */
public class YYBConstants {
    public static final String SDK_VERSION = "1.0.0";
    public static final String YYB_RATE = "10";
}
