/*
 * Static helpers that store and read a push registration id, read a string from the app's manifest
 * meta-data, and turn text into an MD5 hex string. The two push methods use the same private
 * preference file and key, so a value saved by SavePushRegid is what GetPushRegid later returns.
 * Both reach the preferences through GameActivity.getInstance() and catch every exception, so a
 * failure there means nothing is saved, or "" is read.
 */
package com.obsatix.cnutil;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.obsatix.notifylib.GameActivity;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AMSCNUtils {
    private static final String PREF_KEY_HG_PUSH_REGID = "push_regid";
    private static final String PREF_SETTING_PUSH = "push_preferences";

    public static void SavePushRegid(String regid) {
        try {
            Editor editor = GameActivity.getInstance().getSharedPreferences(PREF_SETTING_PUSH, Context.MODE_PRIVATE).edit();
            editor.putString(PREF_KEY_HG_PUSH_REGID, regid);
            // commit() writes the change synchronously, and its boolean result is ignored.
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static String GetPushRegid() {
        String regid = "";
        try {
            SharedPreferences sharedPreferences = GameActivity.getInstance().getSharedPreferences(PREF_SETTING_PUSH, Context.MODE_PRIVATE);
            if (sharedPreferences != null) {
                // The default is the current empty string, so an id that was never saved reads as
                // "".
                regid = sharedPreferences.getString(PREF_KEY_HG_PUSH_REGID, regid);
            }
            return regid;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getMetaDataByKey(Activity activity, String key) {
        try {
            // Any failure, or a missing key, gives "".
            ApplicationInfo applicationInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getString also gives null when the meta-data value is not a String, such as
            // an integer, so that case returns "" as well.
            String value = applicationInfo.metaData.getString(key);
            if (value != null) {
                return value;
            }
        } catch (Exception unused) {
        }
        return "";
    }

    public static String md5(String text) {
        try {
            // getBytes() uses the platform default charset, so the digest of non-ASCII text
            // depends on it.
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes());
            StringBuffer stringBuffer = new StringBuffer();
            for (byte b : digest) {
                // Masking with 255 turns the signed byte into 0..255, so byte -1 gives "ff" and
                // byte 10 gives "a", which is padded to "0a"; the result is always 32 lowercase
                // hex characters.
                String hex = Integer.toHexString(b & 255);
                if (hex.length() == 1) {
                    stringBuffer.append("0");
                }
                stringBuffer.append(hex);
            }
            return stringBuffer.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Reached only if MD5 is unavailable; the input comes back unhashed.
        return text;
    }
}
