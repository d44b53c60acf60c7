/*
 * Holds the HTTP header names and fixed header values for backend requests, covering JSON content
 * negotiation, client identification by package, platform and SDK, and the chat and visitor token
 * headers.
 */
package com.dorvalin.sdk.freshdesk.backend.api;

public final class ApiHeaders {

    public static final String CONTENT_TYPE = "Content-Type";
    public static final String ACCEPT = "Accept";
    public static final String MEDIA_TYPE_JSON = "application/json";
    public static final String USER_AGENT = "User-Agent";
    public static final String APP_PACKAGE_HEADER = "X-App-Package-Name";

    public static final String PLATFORM_HEADER = "X-FC-Platform";

    public static final String SDK_TYPE_KEY = "sdkType";
    public static final String SDK_TYPE_VALUE = "freshdesk-sdk";

    public static final String WEBCHAT_TOKEN_HEADER = "x-webchat-token";

    public static final String FD_WEBCHAT_TOKEN_HEADER = "x-fd-wc-token";

    public static final String VISITOR_AUTH_TOKEN_HEADER = "x-visitor-auth-token";

    public static final String MOBILE_SDK_HEADER = "x-fd-mobile-sdk";

    public static final String SDK_USER_AGENT = "FreshdeskSDK";

    /**
     * Same literal as BuildConfig.SDK_VERSION but not derived from it, so the two can drift apart.
     */
    public static final String SDK_VERSION_VALUE = "1.0.2";
}
