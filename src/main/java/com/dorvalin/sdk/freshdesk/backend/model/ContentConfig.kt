package com.dorvalin.sdk.freshdesk.backend.model

/**
 * The widget's content settings. The SDK passes them on untouched.
 */
class ContentConfig
