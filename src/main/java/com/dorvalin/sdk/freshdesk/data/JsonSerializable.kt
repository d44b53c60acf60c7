/*
 * Base class whose toJson serialises the runtime object with GsonProvider.exposeGson when strict,
 * and with defaultGson otherwise.
 */
package com.dorvalin.sdk.freshdesk.data

import com.dorvalin.sdk.freshdesk.utils.GsonProvider

open class JsonSerializable {
    fun toJson(strict: Boolean = false): String {
        return if(strict) {
            GsonProvider.exposeGson.toJson(this)
        } else GsonProvider.defaultGson.toJson(this)
    }
}
