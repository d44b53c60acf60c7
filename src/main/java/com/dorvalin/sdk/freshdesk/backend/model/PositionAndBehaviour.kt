package com.dorvalin.sdk.freshdesk.backend.model

/** The widget's position and behaviour settings; no field is declared, so Gson drops their contents. */
class PositionAndBehaviour
