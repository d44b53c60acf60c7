package com.dorvalin.sdk.freshdesk.backend.model

/** The widget's content settings; no field is declared, so Gson drops their contents. */
class ContentConfig
