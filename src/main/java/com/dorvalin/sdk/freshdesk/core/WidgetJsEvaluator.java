/*
 * Adds no members; it only gives JsEvaluator a distinct type.
 */
package com.dorvalin.sdk.freshdesk.core;

public interface WidgetJsEvaluator extends JsEvaluator {
}
