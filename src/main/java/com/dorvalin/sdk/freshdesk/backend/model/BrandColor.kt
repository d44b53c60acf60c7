/*
 * Background and foreground brand colours, both held as non-null strings.
 */
package com.dorvalin.sdk.freshdesk.backend.model

data class BrandColor(
    val brandColorBackground: String,
    val brandColorForeground: String
)
