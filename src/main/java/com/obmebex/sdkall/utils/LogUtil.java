/*
 * The flag is read at each call, so setLogFalg takes effect at once; messages go to Logcat at
 * debug level under the tag SdkAll.
 */
package com.obmebex.sdkall.utils;

import android.util.Log;

import com.obmebex.sdkall.constants.Constants;

/**
 * The aggregator's log, written only while Constants' log flag is on.
 */
public class LogUtil {
    public static void log(String message) {
        if (Constants.getInstance().isLogFlag()) {
            Log.d("SdkAll", message);
        }
    }
}
