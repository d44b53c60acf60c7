package com.dorvalin.sdk.freshdesk.backend.model

/** The widget's titles; no field is declared, so Gson drops their contents. */
class Titles
