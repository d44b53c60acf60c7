package com.dorvalin.sdk.freshdesk.backend.model

/**
 * The widget's profile settings. The SDK passes them on untouched.
 */
class ProfileInfo
