package com.dorvalin.sdk.freshdesk.backend.model

/** The widget's privacy policy settings; no field is declared, so Gson drops their contents. */
class PrivacyPolicySetting
