/*
 * Fixed values for image handling: a file-provider authority suffix, a timestamp pattern and
 * extension for JPEG names, rotation angles in degrees, full JPEG quality and a half scale factor.
 */
package com.dorvalin.sdk.freshdesk.ui

internal object ImageConstants {
    internal const val FILE_PROVIDER_SUFFIX = ".fileProvider"
    internal const val TIMESTAMP_FORMAT = "yyyyMMdd_HHmmss"
    internal const val JPG_EXTENSION = ".jpg"
    internal const val ROTATION_90f = 90f
    internal const val ROTATION_180f = 180f
    internal const val ROTATION_270f = 270f
    internal const val JPEG_QUALITY = 100
    internal const val SCALE_FACTOR_HALF = 0.5
}
