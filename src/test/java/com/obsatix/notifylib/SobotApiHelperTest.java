/*
 * Robolectric tests of SobotApiHelper.openZCChat, which turns a JSON string into the intent that
 * starts SobotChatActivity. open builds a fresh GameActivity, makes the call and returns the
 * activity it started, so each test reads the extras directly.
 */
package com.obsatix.notifylib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.sobot.chat.ZCSobotApi;
import com.sobot.chat.activity.SobotChatActivity;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SobotApiHelperTest {
    private Intent open(String json) {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        SobotApiHelper.openZCChat(activity, json);
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void chatOpensWithParamsAndCustomerFields() {
        // Every value, including serverId and payLevel, is given as a JSON string.
        Intent intent = open("{\"serverId\":\"7\",\"uid\":\"u1\",\"name\":\"Ann\",\"channelId\":\"c\","
                + "\"deviceId\":\"d\",\"payLevel\":\"2\",\"ver\":\"1.0\"}");
        assertEquals(SobotChatActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("YOUR_SOBOT_APP_KEY", intent.getStringExtra(ZCSobotApi.EXTRA_APP_KEY));
        Map<String, String> params = (Map<String, String>) intent.getSerializableExtra(ZCSobotApi.EXTRA_PARAMS);
        // All seven JSON keys are passed through unchanged as params.
        assertEquals(7, params.size());
        assertEquals("Ann", params.get("name"));
        Map<String, String> fields = (Map<String, String>) intent.getSerializableExtra(ZCSobotApi.EXTRA_CUSTOMER_FIELDS);
        // serverId fills two customer fields, 2 and 9, while each other key fills exactly one
        // numbered field.
        assertEquals("7", fields.get("customField2"));
        assertEquals("7", fields.get("customField9"));
        assertEquals("u1", fields.get("customField16"));
        assertEquals("Ann", fields.get("customField17"));
        assertEquals("c", fields.get("customField12"));
        assertEquals("d", fields.get("customField6"));
        assertEquals("2", fields.get("customField14"));
        assertEquals("1.0", fields.get("customField4"));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void jsonWithoutServerIdSendsParamsButNoCustomerFields() {
        Intent intent = open("{\"uid\":\"u1\",\"name\":\"Ann\"}");
        Map<String, String> params = (Map<String, String>) intent.getSerializableExtra(ZCSobotApi.EXTRA_PARAMS);
        assertEquals("u1", params.get("uid"));
        // When serverId is missing, the customer fields extra is absent entirely rather than an
        // empty map.
        assertNull(intent.getSerializableExtra(ZCSobotApi.EXTRA_CUSTOMER_FIELDS));
    }
}
