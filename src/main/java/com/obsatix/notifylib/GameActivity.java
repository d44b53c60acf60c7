/*
 * onCreate stores the activity in a static field, so getInstance returns null before the first
 * onCreate and the most recently created instance afterwards.
 */
package com.obsatix.notifylib;

import android.app.Activity;
import android.os.Bundle;

/**
 * The app's launcher activity. It keeps the running instance, through which AMSCNUtils reaches
 * the app's preferences.
 */
public class GameActivity extends Activity {
    private static GameActivity instance;

    public static GameActivity getInstance() {
        return instance;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
    }
}
