/*
 * Builds a Sobot Information from a JSON string and opens the customer chat. Every JSON entry is
 * copied into params, and selected keys are then copied into numbered customer fields. A parse
 * error or a missing key is caught, and the chat still opens.
 */
package com.obsatix.notifylib;

import android.content.Context;

import com.sobot.chat.ZCSobotApi;
import com.sobot.chat.api.model.Information;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SobotApiHelper {
    private static String SOBOT_APP_KEY = "YOUR_SOBOT_APP_KEY";

    /**
     * JSON key names that callers and openZCChat must agree on.
     */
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

    public static void openZCChat(Context context, String paramsJson) {
        Information information = new Information();
        information.setApp_key(SOBOT_APP_KEY);
        // Voice input is turned off, the leave-message menu stays visible and the camera menu is
        // hidden.
        information.setUseVoice(false);
        information.setHideMenuLeave(false);
        information.setHideMenuCamera(true);
        Map<String, String> params = new HashMap<>();
        Map<String, String> customerFields = new HashMap<>();
        try {
            JSONObject json = new JSONObject(paramsJson);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                params.put(key, json.getString(key));
            }
            // Each getString throws JSONException when its key is missing, which skips
            // setCustomer_fields, so either all eight fields are sent or none are.
            String serverId = json.getString(SobotParams.SERVER_ID);
            String uid = json.getString(SobotParams.UID);
            String name = json.getString(SobotParams.NAME);
            String channelId = json.getString(SobotParams.CHANNEL_ID);
            String deviceId = json.getString("deviceId");
            String payLevel = json.getString(SobotParams.PAY_LEVEL);
            customerFields.put("customField4", json.getString("ver"));
            // serverId is written to two fields, 2 and 9.
            customerFields.put("customField2", serverId);
            customerFields.put("customField9", serverId);
            customerFields.put("customField12", channelId);
            customerFields.put("customField6", deviceId);
            customerFields.put("customField16", uid);
            customerFields.put("customField17", name);
            customerFields.put("customField14", payLevel);
            information.setCustomer_fields(customerFields);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This is outside the try, so keys copied before a failure are still sent.
        information.setParams(params);
        ZCSobotApi.openZCChat(context, information);
        // Nothing in this method sets a partner id, so the check runs with whatever value
        // Information already holds.
        ZCSobotApi.checkIMConnected(context.getApplicationContext(), information.getPartnerid());
    }
}
