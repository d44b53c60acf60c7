package com.platformpgame.gamesdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.platformpgame.gamesdk.entity.User;
import com.platformpgame.gamesdk.interfa.ITopSDKEventsListener;

import java.util.UUID;

/**
 * Stand-in for the aggregated login SDK (a sign-in service, not served): the sign-in screen. A plain stand-in: the user
 * signs in at once and the listener gets the user under "user", with the request code.
 */
public class LoginActivity {
    public static void login(int code, ITopSDKEventsListener listener, Activity activity) {
        UserDeclare.loginShowing = true;
        String userid = "U" + Math.abs(UUID.randomUUID().getMostSignificantBits() % 1000000);
        String openuid = UUID.randomUUID().toString();
        String logintime = String.valueOf(System.currentTimeMillis() / 1000);
        User user = new User(userid, openuid, "player", "0", logintime, UserDeclare.sign(userid, openuid, logintime));
        new Handler(Looper.getMainLooper()).post(() -> {
            UserDeclare.loginShowing = false;
            listener.onEventDispatch(code, new Intent().putExtra("user", user));
        });
    }
}
