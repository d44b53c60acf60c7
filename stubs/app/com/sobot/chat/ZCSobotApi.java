package com.sobot.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.sobot.chat.activity.SobotChatActivity;
import com.sobot.chat.api.model.Information;

import java.io.Serializable;
import java.util.HashMap;

/**
 * Stand-in for the Sobot chat SDK (not served): opens the chat screen with what the app gives
 * it. There is no chat service behind it.
 */
public class ZCSobotApi {
    public static final String EXTRA_APP_KEY = "app_key";
    public static final String EXTRA_USE_VOICE = "use_voice";
    public static final String EXTRA_HIDE_MENU_LEAVE = "hide_menu_leave";
    public static final String EXTRA_HIDE_MENU_CAMERA = "hide_menu_camera";
    public static final String EXTRA_PARAMS = "params";
    public static final String EXTRA_CUSTOMER_FIELDS = "customer_fields";

    public static void openZCChat(Context context, Information information) {
        Intent intent = new Intent(context, SobotChatActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(EXTRA_APP_KEY, information.getApp_key());
        intent.putExtra(EXTRA_USE_VOICE, information.isUseVoice());
        intent.putExtra(EXTRA_HIDE_MENU_LEAVE, information.isHideMenuLeave());
        intent.putExtra(EXTRA_HIDE_MENU_CAMERA, information.isHideMenuCamera());
        intent.putExtra(EXTRA_PARAMS, copy(information.getParams()));
        intent.putExtra(EXTRA_CUSTOMER_FIELDS, copy(information.getCustomer_fields()));
        context.startActivity(intent);
    }

    /** Checks the chat connection of a partner; without a chat service there is none to check. */
    public static void checkIMConnected(Context context, String partnerid) {
    }

    private static Serializable copy(java.util.Map<String, String> map) {
        return map == null ? null : new HashMap<>(map);
    }
}
