package com.dorvalin.sdk.freshdesk.backend.model

/**
 * The widget's position and behaviour settings. The SDK passes them on untouched.
 */
class PositionAndBehaviour
