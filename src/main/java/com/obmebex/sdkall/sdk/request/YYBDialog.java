/*
 * Builds its layout in code: a vertical column of two buttons that share one listener, which tells
 * them apart by the view id set here. Back and outside touches cannot close it, so the listener
 * has to dismiss it.
 */
package com.obmebex.sdkall.sdk.request;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * The login chooser: QQ (view id 1) or WeChat (view id 2), both handled by the given listener.
 */
public class YYBDialog extends Dialog {
    public YYBDialog(Context context, View.OnClickListener listener) {
        super(context);
        setTitle("选择登录方式");
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.VERTICAL);
        buttons.addView(button(context, 1, "QQ登录", listener));
        buttons.addView(button(context, 2, "微信登录", listener));
        setContentView(buttons);
        setCancelable(false);
    }

    /**
     * Every button gets the same listener, and only setId distinguishes them.
     */
    private static Button button(Context context, int id, String text, View.OnClickListener listener) {
        Button button = new Button(context);
        button.setId(id);
        button.setText(text);
        button.setOnClickListener(listener);
        return button;
    }
}
