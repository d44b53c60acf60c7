package com.dorvalin.sdk.freshdesk.utils

import com.google.gson.Gson
import com.google.gson.GsonBuilder

/**
 * Utility object that provides reusable [Gson] instances.
 */
internal object GsonProvider {

    /**
     * A Gson instance configured to only expose fields annotated with [@Expose].
     * Useful when dealing with API models that use [@SerializedName] and [@Expose] annotations.
     */
    val exposeGson: Gson = GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()

    /**
     * A default Gson instance with no special configurations.
     * Suitable for general-purpose JSON serialization and deserialization.
     */
    val defaultGson = Gson()
}
