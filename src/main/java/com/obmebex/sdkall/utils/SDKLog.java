/*
 * Reads Constants' debug flag on every call, independently of the log flag, and writes at debug
 * level under the tag SDKLog.
 */
package com.obmebex.sdkall.utils;

import android.util.Log;

import com.obmebex.sdkall.constants.Constants;

/**
 * The aggregator's debug log, written only in debug mode.
 */
public class SDKLog {
    public static void d(String message) {
        if (Constants.getInstance().isDebug()) {
            Log.d("SDKLog", message);
        }
    }
}
