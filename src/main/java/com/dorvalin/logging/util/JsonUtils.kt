/*
 * Shares two Gson instances: one serializes only @Expose fields, the other all fields.
 */
package com.dorvalin.logging.util

import com.google.gson.Gson
import com.google.gson.GsonBuilder

internal object JsonUtils {
    val exposeGson: Gson = GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()

    val gson: Gson = Gson()
}
