/*
 * Each value is one JSON string under a key the caller chooses, all in one private preferences
 * file, so two saves under the same key keep only the second. Gson saves a null pay info as the
 * text null.
 */
package com.obmebex.sdkall.sdk.request;

import android.content.Context;

import com.google.gson.Gson;
import com.obmebex.sdkall.entity.QYPayInfo;
import com.obmebex.sdkall.entity.YybEntitys;

/**
 * The YSDK channel's pending payment, kept across restarts: the pay info and the last cost answer,
 * as JSON in the app's preferences.
 */
public class Storeges {
    private static final String PREFERENCES = "yyb_storeges";
    private static final Gson gson = new Gson();

    public static void savePayInfo(Context context, String key, QYPayInfo payInfo) {
        save(context, key, gson.toJson(payInfo));
    }

    public static void saveYYBInfo(Context context, String key, YybEntitys entitys) {
        save(context, key, gson.toJson(entitys));
    }

    /**
     * All keys are removed in one edit, and commit writes synchronously, so the removal is on disk
     * when the call returns.
     */
    public static void deleteInfo(Context context, String... keys) {
        android.content.SharedPreferences.Editor editor = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.commit();
    }

    /**
     * commit blocks the calling thread until the write is done, unlike apply.
     */
    private static void save(Context context, String key, String json) {
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(key, json).commit();
    }
}
