/*
 * Builds four views once and rewrites their text on every showDialog, so one dialog can be shown
 * again for each payment. Back and outside touches do not close it, and the given listener handles
 * the single button.
 */
package com.obmebex.sdkall.sdk.request;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The payment dialog: the price, the money and the balance, and one button, whose text says
 * whether the balance is short, that goes on with the payment.
 */
public class YybPayDialog extends Dialog {
    private final TextView price;
    private final TextView money;
    private final TextView balance;
    private final Button button;

    public YybPayDialog(Context context, View.OnClickListener listener) {
        super(context);
        setTitle("应用宝支付");
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        price = new TextView(context);
        money = new TextView(context);
        balance = new TextView(context);
        button = new Button(context);
        button.setOnClickListener(listener);
        content.addView(price);
        content.addView(money);
        content.addView(balance);
        content.addView(button);
        setContentView(content);
        setCancelable(false);
    }

    /**
     * The prefixes are fixed and the money line appends the yuan unit, so callers pass bare
     * values: "6" shows as 金额：6元. All four texts are set before show.
     */
    public void showDialog(String priceText, String moneyText, String balanceText, String buttonText) {
        price.setText("商品：" + priceText);
        money.setText("金额：" + moneyText + "元");
        balance.setText("余额：" + balanceText);
        button.setText(buttonText);
        show();
    }
}
