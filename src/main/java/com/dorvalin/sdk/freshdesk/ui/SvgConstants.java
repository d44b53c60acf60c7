/*
 * Holds strings used to detect SVG content and fixed integer values. isEnabled returns the ENABLED
 * constant, which is true.
 */
package com.dorvalin.sdk.freshdesk.ui;

public final class SvgConstants {
    public static final boolean ENABLED = true;
    public static final String SVG_EXTENSION = ".svg";
    public static final String SVG_DATA_PREFIX = "data:image/svg";
    public static final int INVALID_ID = -2;
    public static final int DEFAULT_OFFSET = 0;

    public static final boolean isEnabled() {
        return ENABLED;
    }
}
