package com.sobot.chat.activity;

import android.app.Activity;

/** Stand-in for the Sobot chat SDK (not served): the chat screen, which shows nothing here. */
public class SobotChatActivity extends Activity {
}
