package com.dorvalin.sdk.freshdesk.backend.model

/**
 * The widget's titles. The SDK passes them on untouched.
 */
class Titles
