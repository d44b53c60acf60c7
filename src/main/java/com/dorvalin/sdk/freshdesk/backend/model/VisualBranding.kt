package com.dorvalin.sdk.freshdesk.backend.model

/**
 * brandColorStyle is "GRADIENT" for a gradient background, anything else for a flat one.
 */
data class VisualBranding(
    val brandColor: BrandColor,
    val brandColorStyle: String?
)
