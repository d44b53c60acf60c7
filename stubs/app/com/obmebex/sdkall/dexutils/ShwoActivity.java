/*
 * Shows the role name and money only when "data" splits into exactly nine fields.
 */
package com.obmebex.sdkall.dexutils;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Stand-in for the aggregated payment service's billing screen (not served): it shows the order and
 * takes no payment. It takes the order as nine '#'-joined fields (user id, game name, server id,
 * channel, role id, role name, money, callback string, package number) under "data".
 */
public class ShwoActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] fields = String.valueOf(getIntent().getStringExtra("data")).split("#", -1);
        TextView order = new TextView(this);
        order.setText(fields.length == 9 ? "订单：" + fields[5] + " " + fields[6] + "元" : "订单无效");
        setContentView(order);
    }
}
