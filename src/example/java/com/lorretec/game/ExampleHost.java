package com.lorretec.game;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.obsatix.cnutil.AMSCNUtils;
import com.obsatix.notifylib.GameActivity;
import com.obsatix.notifylib.SobotApiHelper;
import com.sobot.chat.ZCSobotApi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The example host: plays the part of the game's code, which calls these classes. Under
 * Robolectric it starts GameActivity, calls each job's entry point and prints what came back.
 * Run it with: mvn -q test -Dtest=ExampleHost
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleHost {
    private static void print(String job, Object result) {
        System.out.println(job + ": " + result);
    }

    @Test
    public void run() {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        print("S1 GameActivity.getInstance", GameActivity.getInstance() == activity ? "the running activity" : "missing");

        AMSCNUtils.SavePushRegid("abc");
        print("H1 GetPushRegid after SavePushRegid(\"abc\")", AMSCNUtils.GetPushRegid());
        print("H2 getMetaDataByKey(com_game_channel)", AMSCNUtils.getMetaDataByKey(activity, "com_game_channel"));
        print("H2 getMetaDataByKey(absent)", "\"" + AMSCNUtils.getMetaDataByKey(activity, "absent") + "\"");
        print("H3 md5(\"hello\")", AMSCNUtils.md5("hello"));

        SobotApiHelper.openZCChat(activity, "{\"serverId\":\"7\",\"uid\":\"u1\",\"name\":\"Ann\",\"channelId\":\"c\","
                + "\"deviceId\":\"d\",\"payLevel\":\"2\",\"ver\":\"1.0\"}");
        Intent chat = shadowOf(activity).getNextStartedActivity();
        print("H4 openZCChat started", chat.getComponent().getShortClassName());
        print("H4 params", chat.getSerializableExtra(ZCSobotApi.EXTRA_PARAMS));
        print("H4 customer fields", chat.getSerializableExtra(ZCSobotApi.EXTRA_CUSTOMER_FIELDS));
        SobotApiHelper.openZCChat(activity, "{\"uid\":\"u1\"}");
        chat = shadowOf(activity).getNextStartedActivity();
        print("H4 without serverId: params", chat.getSerializableExtra(ZCSobotApi.EXTRA_PARAMS)
                + ", customer fields " + chat.getSerializableExtra(ZCSobotApi.EXTRA_CUSTOMER_FIELDS));
    }
}
