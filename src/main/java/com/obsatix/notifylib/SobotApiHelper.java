package com.obsatix.notifylib;

import android.content.Context;

import com.sobot.chat.ZCSobotApi;
import com.sobot.chat.api.model.Information;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens the Sobot chat screen, passing the caller's JSON fields as params and a fixed set of them
 * as customer fields.
 */
public class SobotApiHelper {
    private static String SOBOT_APP_KEY = "YOUR_SOBOT_APP_KEY";

    public interface SobotParams {
        String CHANNEL_ID = "channelId";
        String CLIENT_LOGIN_LOG = "client_login_log";
        String NAME = "name";
        String PAY = "pay";
        String PAY_LEVEL = "payLevel";
        String SERVER_ID = "serverId";
        String SYSTEM_DUMP = "system_dump";
        String UID = "uid";
        String VIP = "vip";
    }

    public static void openZCChat(Context context, String str) {
        Information information = new Information();
        information.setApp_key(SOBOT_APP_KEY);
        information.setUseVoice(false);
        information.setHideMenuLeave(false);
        information.setHideMenuCamera(true);
        Map<String, String> hashMap = new HashMap<>();
        Map<String, String> hashMap2 = new HashMap<>();
        try {
            JSONObject jSONObject = new JSONObject(str);
            Iterator<String> keys = jSONObject.keys();
            // Every top-level key is copied as a string into params before the required keys are
            // read.
            while (keys.hasNext()) {
                String str2 = keys.next();
                hashMap.put(str2, jSONObject.getString(str2));
            }
            // getString throws if any of these keys is missing. Customer fields are then never
            // set, but params already copied are still sent.
            String string = jSONObject.getString(SobotParams.SERVER_ID);
            String string2 = jSONObject.getString(SobotParams.UID);
            String string3 = jSONObject.getString(SobotParams.NAME);
            String string4 = jSONObject.getString(SobotParams.CHANNEL_ID);
            String string5 = jSONObject.getString("deviceId");
            String string6 = jSONObject.getString(SobotParams.PAY_LEVEL);
            hashMap2.put("customField4", jSONObject.getString("ver"));
            // serverId fills both customField2 and customField9.
            hashMap2.put("customField2", string);
            hashMap2.put("customField9", string);
            hashMap2.put("customField12", string4);
            hashMap2.put("customField6", string5);
            hashMap2.put("customField16", string2);
            hashMap2.put("customField17", string3);
            hashMap2.put("customField14", string6);
            information.setCustomer_fields(hashMap2);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Set even when parsing failed; invalid JSON gives empty params.
        information.setParams(hashMap);
        ZCSobotApi.openZCChat(context, information);
        // Runs after the chat is opened, using the application context.
        ZCSobotApi.checkIMConnected(context.getApplicationContext(), information.getPartnerid());
    }
}
