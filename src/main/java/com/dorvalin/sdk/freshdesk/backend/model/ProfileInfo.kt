package com.dorvalin.sdk.freshdesk.backend.model

/** The widget's profile settings; no field is declared, so Gson drops their contents. */
class ProfileInfo
