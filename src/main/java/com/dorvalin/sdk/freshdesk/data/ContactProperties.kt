/*
 * Contact data with a language, serialisable to JSON through JsonSerializable.
 */
package com.dorvalin.sdk.freshdesk.data

data class ContactProperties(
    val language: String
): JsonSerializable()
