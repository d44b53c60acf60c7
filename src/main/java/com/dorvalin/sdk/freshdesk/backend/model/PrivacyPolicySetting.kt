package com.dorvalin.sdk.freshdesk.backend.model

/**
 * The widget's privacy policy settings. The SDK passes them on untouched.
 */
class PrivacyPolicySetting
