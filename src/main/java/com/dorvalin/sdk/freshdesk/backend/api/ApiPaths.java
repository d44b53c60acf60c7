/*
 * Builds relative web-chat endpoint paths from templates whose {sdkId} and {visitorAlias}
 * placeholders match the named parameter constants, plus one absolute remote configuration URL.
 */
package com.dorvalin.sdk.freshdesk.backend.api;

public final class ApiPaths {
    
    public static final String BASE_PATH = "webchat/v1";
    public static final String SDK_PATH = "sdk/{sdkId}";
    public static final String VISITOR_PATH = "visitors/{visitorAlias}";
    
    public static final String SDK_ID_PARAM = "sdkId";
    public static final String VISITOR_ALIAS_PARAM = "visitorAlias";
    
    /**
     * Expands to webchat/v1/sdk/{sdkId}/visitors/{visitorAlias}/register-token, with the braces
     * left literal until filled.
     */
    public static final String REGISTER_TOKEN_PATH = BASE_PATH + "/" + SDK_PATH + "/" + VISITOR_PATH + "/register-token";
    public static final String DEREGISTER_TOKEN_PATH = BASE_PATH + "/" + SDK_PATH + "/" + VISITOR_PATH + "/deregister-token";

    public static final String CONFIG_PATH = BASE_PATH + "/" + SDK_PATH + "/config";
    public static final String REMOTE_CONFIG_URL =
            "https://placeholders.cc/files/Xwd159/remote_config";
}
