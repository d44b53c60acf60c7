/*
 * Both readers use meta, which returns null when the package lookup fails or the app has no
 * meta-data bundle; the readers differ only in which value types they turn into text.
 */
package com.obmebex.sdkall.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Reads the channel's settings from the app's manifest meta-data; "" when a key is absent.
 */
public class Utils {
    private static Object meta(Context context, String key) {
        try {
            Bundle metaData = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
            return metaData == null ? null : metaData.get(key);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /** A text value. */
    public static String getMeTaData(Context context, String key) {
        Object value = meta(context, key);
        // Only String values pass: an integer 1 in the manifest gives "" here but "1" from
        // getNOXMeTaData.
        return value instanceof String ? (String) value : "";
    }

    /** A value of any type, as text: numbers too. */
    public static String getNOXMeTaData(Context context, String key) {
        Object value = meta(context, key);
        return value == null ? "" : String.valueOf(value);
    }
}
