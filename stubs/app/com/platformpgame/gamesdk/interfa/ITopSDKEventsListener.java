package com.platformpgame.gamesdk.interfa;

import android.content.Intent;

/** Stand-in for the aggregated login SDK (a sign-in service, not served). */
public interface ITopSDKEventsListener {
    void onEventDispatch(int code, Intent intent);
}
