/*
 * Groups an intent request code, the RFC 822 mail MIME type and the mailto scheme prefix.
 */
package com.dorvalin.sdk.freshdesk.ui;

public final class IntentConstants {

    public static final int REQUEST_CODE = 7;

    public static final String MIME_TYPE_RFC822 = "message/rfc822";

    public static final String MAILTO_SCHEME = "mailto:";
}
