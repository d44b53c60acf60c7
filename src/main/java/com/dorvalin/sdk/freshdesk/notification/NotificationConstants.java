/*
 * Gathers notification strings in one class: a channel id, a channel label, a user type, keys for
 * reading payload fields, and an app-name placeholder written with double braces.
 */
package com.dorvalin.sdk.freshdesk.notification;

public final class NotificationConstants {
    public static final String NOTIFICATION_CHANNEL_ID = "fd_conv_notif_ch";
    public static final String CONVERSATIONS = "Conversations";
    public static final String USER_TYPE = "freshdesk_user";
    public static final String TOPIC_ID_KEY = "topic_id";
    public static final String TOPIC_NAME_KEY = "topic_name";
    public static final String NAME_KEY = "name";
    public static final String ID_KEY = "id";
    public static final String BODY_KEY = "body";
    public static final String SOURCE_KEY = "source";
    public static final String CONTENT_KEY = "content";
    /**
     * Literal token to be searched for in text; nothing in this class replaces it.
     */
    public static final String APP_NAME_PLACEHOLDER = "{{app_name}}";
}
