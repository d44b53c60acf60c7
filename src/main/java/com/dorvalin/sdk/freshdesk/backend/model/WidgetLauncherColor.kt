package com.dorvalin.sdk.freshdesk.backend.model

/**
 * Configurable parameters for the widget launcher color.
 * @property widgetLauncherColorBackground Background color of the launcher button.
 * @property widgetLauncherColorForeground Foreground color of the launcher button.
 */
data class WidgetLauncherColor(
    val widgetLauncherColorBackground: String,
    val widgetLauncherColorForeground: String
)
