/*
 * Shows the activity_order_detail layout with the back icon and an empty title; it loads no data
 * and handles no input.
 */
package com.telrirex.xinghuo.earngoldcoin;

import android.os.Bundle;

import com.telrirex.xinghuo.R;
import com.telrirex.xinghuo.app.BaseActivity;

public class OrderDetailActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        showBackIcon();
        setTitle("");
    }
}
